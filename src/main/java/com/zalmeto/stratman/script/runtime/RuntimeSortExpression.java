package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * This class represents Sort function in the runtime model. It takes an
 * array, a comparator expression (to test for ascending or descending)
 * and a destination array. This java ISMValue representation will have the
 * same ISMValue's as the input array but in sorted order in the destination
 * array. If the destination is the same as the input then this will sort in
 * place.
 *
 *
 */
public class RuntimeSortExpression implements IRuntimeExpression
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.2  $";

  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Blanks each '$' and trims, e.g. "$Revision:   1.2  $" becomes "Revision:   1.2".
    return pvcsVerNum_.replace('$',' ').trim();
  }


  /**
   * Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The expression, use the interface to avoid type casting.
   */
  private IRuntimeArrayCharacteristic expression_;

  /**
   * The runtime expression that determines whether the sort is
   * 'ascending', or 'descending'.
   */
  private IRuntimeExpression sortOrder_;

  /**
   * The destination of the result.
   */
  private IRuntimeArrayCharacteristic destination_;

  /**
   * Constructor.
   */
  public RuntimeSortExpression(
    final IRuntimeArrayCharacteristic arr,
    final IRuntimeExpression order,
    final IRuntimeArrayCharacteristic dest)
  {
    // All three operands are required; the message names the field each argument fills.
    if (arr == null)
    {
      throw new IllegalArgumentException("expression may not be null");
    }

    if (order == null)
    {
      throw new IllegalArgumentException("sortOrder may not be null");
    }

    if (dest == null)
    {
      throw new IllegalArgumentException("destination may not be null");
    }


    expression_  = arr;
    sortOrder_   = order;
    destination_ = dest;
  }

  /**
   * Executes this runtime expression, evaluating the contents.
   * @param state The calling transactions state
   * @exception RuntimeScriptException
   * @return ISMValue
   */
  public final ISMValue execute(final ITransactionState state)
                                         throws RuntimeScriptException
  {
    // The whole source array, as reported by getArraySize, is sorted. Unlike STD, there is no
    // count argument.
    final int arraysize      = expression_.getArraySize();
    // The order text is evaluated once per execution, before any data is read. Its interpretation
    // is left to sortAndStore.
    final String orderstring = sortOrder_.execute(state).getValueAsString();


    // A separate working array, typed like the source, is filled completely before anything is
    // stored. This is what makes sorting in place work when the destination is the source array.
    final ISMValue[] sortarr = ArrayHelper.makeArray(
                                expression_.getDataType(),arraysize);
    // Script positions start at 1 and the working array at 0, e.g. with size 3, entries 1 to 3
    // land in sortarr[0] to sortarr[2].
    ArrayHelper.extractToArray(expression_,1,sortarr,0,arraysize,state);
    // Stores the sorted values into the destination and reports how many were stored.
    final int added = ArrayHelper.sortAndStore(
      sortarr,destination_,arraysize,orderstring,state);

    // The expression's value is that count as a number, not the sorted data.
    return state.getValueFactory().makeNumber(added);
  }


  /**
   * Serialize object contents to output stream.
   * @param out The ObjectOutputStream object stream.
   * @exception java.io.IOException If there is IO Error.
   */
  private void writeObject(final ObjectOutputStream out)
    throws java.io.IOException
  {
    // write out the default serializable values
    // This writes out a class version id value
    // just prior to the explicitly written values
    out.writeInt(0);
    // The order is source, sort-order expression, then destination. readObject must read them in
    // that order.
    out.writeObject(expression_);
    out.writeObject(sortOrder_);
    out.writeObject(destination_);
  }

  /**
   * Deserialize object contents from input stream.
   * @param in The ObjectInputStream object stream to read from.
   * @exception java.io.IOException If there is IO Error.
   * @exception ClassNotFoundException If class cannot be found.
   */
  private void readObject(final ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    // read in the default serializable values
    // This reads in the class version id and discards it as
    // it is not required at the moment
    in.readInt();
    expression_ = (IRuntimeArrayCharacteristic) in.readObject();
    sortOrder_ = (IRuntimeExpression) in.readObject();
    destination_ = (IRuntimeArrayCharacteristic) in.readObject();
  }
}
