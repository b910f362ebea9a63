package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.IRuntimeArrayCharacteristic;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class is used to represent the image of the parsed std expression
 * at run time. It takes an array characteristic as an arguement.
 *
 */
public class RuntimeStdExpression implements IRuntimeExpression
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.8  $";


  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Blanks each '$' and trims, e.g. "$Revision:   1.8  $" yields "Revision:   1.8".
    return pvcsVerNum_.replace('$',' ').trim();
  }

  /**
   * Serialisable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The array that we will be taking the std of.
   */
  private IRuntimeArrayCharacteristic expression_;

  /**
   * Used to represent the amount of entries in an array that we will
   * take std of running from 1. This is an expression evaluated at
   * run time to allow for calculated array sizes.
   */
  private IRuntimeExpression entries_;

  /**
   * Constructor.
   *
   */
  public RuntimeStdExpression(
    final IRuntimeArrayCharacteristic expression,
    final IRuntimeExpression entries)
  {
    // Both the array and the entry-count expression are required.
    if (expression == null)
    {
      throw new IllegalArgumentException("expression may not be null");
    }

    if (entries == null)
    {
      throw new IllegalArgumentException("entries may not be null");
    }

    expression_ = expression;
    entries_ = entries;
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
    // Initialised only so count is definitely assigned before the second try. Every path out of
    // the first try without a usable count throws.
    int count = 0;

    try
    {
      // First we get the number of entries to read.
      ISMValue entry = entries_.execute(state);
      
      // The long is narrowed to int by the cast before the range test.
      count = (int)entry.getValueAsLong();
      // The count must lie between 2 and the array size. For example, with a 10-entry array,
      // counts 2 to 10 pass, while 1 or 11 raise SS0044 with the entry value, "STD" and the array
      // name.
      if (count > expression_.getArraySize() || count < 2)
      {
        throw ScriptExceptionHelper.formatException(
          "SS0044",
          new String[]
            {entry.toString(),"STD",expression_.getName()});
      }
    }
    catch (ValueException ex)
    {
      // A count that cannot be read is logged and reported as SS0001 with the text of the entries
      // expression.
      AExceptionManager.instance().logError(ex);
      throw ScriptExceptionHelper.formatException(
        "SS0001",
        new String[] {entries_.toString()});
    }
    catch (NumberFormatException nfe) // get from char
    {
      // Same outcome as the ValueException path: logged, then SS0001 with the entries expression
      // text.
      AExceptionManager.instance().logError(nfe);
      throw ScriptExceptionHelper.formatException(
        "SS0001",
        new String[] {entries_.toString()});
    }


    // and finally make the java value, and return the result as
    // a SM representation
    try
    {
      // Reads script entries 1 to count into a double array and takes the standard deviation over
      // positions 0 to count. The state's value factory builds the result.
      return StatisticalHelper.stdev(
        ArrayHelper.extractToDoubleArray(expression_,1,count,state),
        0,
        count,
        state.getValueFactory());
    }
    catch (ValueException ve)
    {
      // A value failure while reading or computing is logged and reported as SS0051, naming the
      // array.
      AExceptionManager.instance().logError(ve);
      throw ScriptExceptionHelper.formatException(
        "SS0051", new String[] {expression_.getName()});
    }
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
    // The array comes before the entry-count expression; readObject reads them back in this order
    // after the int marker.
    out.writeObject(expression_);
    out.writeObject(entries_);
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
    // This reads in the class version id and discards it as it is not
    // required at the moment
    in.readInt();
    expression_ = (IRuntimeArrayCharacteristic) in.readObject();
    entries_ = (IRuntimeExpression) in.readObject();
  }
}
