package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.segmentation.runtime.IRuntimeSegmentation;
import com.zalmeto.stratman.segmentation.runtime.RuntimeSegmentationException;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Runtime form of a segmentation call. Its value is the script-manager name of whatever
 * executeSegmentation returns.
 */
public class RuntimeSegmentationExpression implements IRuntimeExpression
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.0  $";
  
  /**
   * Serializable.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The segmentation object that we will be called.
   */
  private IRuntimeSegmentation segmentation_;

  /**
   * This is called by the runtime parser when a segmentation is called.
   */
  public RuntimeSegmentationExpression(final IRuntimeSegmentation segmentation)
  {
    segmentation_ = segmentation;
  }

  /**
   * Executes this runtime expression, evaluating the contents.
   * @param state The calling transactions state.
   * @exception RuntimeScriptException
   * @return ISMValue
   */
  public ISMValue execute(final ITransactionState state)
                                          throws RuntimeScriptException
  {
    try
    {
      // The false flag is passed to executeSegmentation as it stands. Only the returned object's
      // script-manager name becomes this expression's value.
      return segmentation_.executeSegmentation(state,false).getSMName();
    }
    catch (RuntimeSegmentationException ex)
    {
      // The segmentation exception is replaced by message SS0037, whose only format argument is
      // the segmentation name; the original exception is not attached.
      throw new RuntimeScriptException(
        "SS0037",
        Arrays.asList(new String[] { segmentation_.getName() }));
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
    // The whole segmentation object travels with this expression, so its class must be
    // serializable.
    out.writeObject(segmentation_);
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
    // read in the default serialisable values
    // This reads in the class version id and discards it as
    // it is not presently used
    in.readInt();
    segmentation_ = (IRuntimeSegmentation) in.readObject();
  }
  public static String getPVCSVerNumber()
  {
    return pvcsVerNum_.replace('$',' ').trim();
  }
}
