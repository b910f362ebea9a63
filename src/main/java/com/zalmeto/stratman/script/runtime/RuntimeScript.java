package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * class RuntimeScript takes on the role of a script when a script runs. So
 * for example every while loop has a runtime while loop, whilst the run time
 * is running.
 *
 * This class represents scripts.
 */
public class RuntimeScript implements INamed, ISMNamed, Serializable
{
  /**
   * Private Variables
   *
   * <p>pvcsVerNum_ Version Number for Production Environment.
   */
  private static String pvcsVerNum_ = "$Revision:   1.1  $";
  /**
   * Serial Version UID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * The name of this script.
   */
  private ISMValue name_;
  /**
   * The expression that represents the script itself.
   */
  private IRuntimeExpression expression_;
  /**
   * Constructor for RuntimeScript class.
   * 
   * @param expression The runtime expression.
   * @param scriptname The name of the work to be given to this by the parser, may not be null.
   */
  public RuntimeScript(
      final IRuntimeExpression expression,
      final String scriptname)
  {
    // A script without a body expression or a name cannot be built.
    if (expression == null)
    {
      throw new IllegalArgumentException("expression may not be null");
    }

    if (scriptname == null)
    {
      throw new IllegalArgumentException("name may not be null");
    }
    expression_ = expression;
    // The name is held as a character token, so getSMName returns it without conversion; getName
    // converts back to a Java string on each call.
    name_ = SMValueFactory.makeCharToken(scriptname);
  }
  /**
   * Get the name of the script.
   *
   * @return The value of name in java form.
   */
  public String getName()
  {
    // Converted on every call; callers wanting the script-manager form should use getSMName
    // instead.
    return name_.getValueAsString();
  }

  /**
   * Get the script manager form of the name.
   */
  public ISMValue getSMName()
  {
    return name_;
  }

  /**
   * Runs the script, our first and last port of call. This is used by the run
   * time to execute a run time version of the script object.
   *
   * @param transaction The calling transactions state.
   * @exception RuntimeScriptException When there is a serious problem in
   * non constant script.
   */
  public void executeScript(final ITransactionState transaction)
      throws RuntimeScriptException
  {
    // The expression's result is discarded. A RETURN inside the script arrives as
    // RuntimeScriptReturnException, a RuntimeScriptException subclass, which is not caught here
    // and so reaches the caller.
    expression_.execute(transaction);
  }

  /**
   * Return the Production Environment Version Number for this class.
   *
   * @return String  Version Number for this class
   */
  public static String getPVCSVerNumber()
  {
    // Blanks each '$' and trims, e.g. "$Revision:   1.1  $" yields "Revision:   1.1".
    return pvcsVerNum_.replace('$', ' ').trim();
  }

  /**
   * Serialize object contents to output stream.
   *
   * @param out The ObjectOutputStream object stream.
   *
   * @exception java.io.IOException If there is IO Error.
   */
  private void writeObject(final ObjectOutputStream out)
      throws java.io.IOException
  {
    // write out the default serializable values
    // This writes out a class version id value
    // just prior to the explicitly written values
    out.writeInt(0);
    // The stream layout is the int marker, the body expression and then the name token. readObject
    // must read in this order, and the name's class must itself be serializable.
    out.writeObject(expression_);
    out.writeObject(name_);
  }

  /**
   * Deserialize object contents from input stream.
   *
   * @param in The ObjectInputStream object stream to read from.
   *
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
    expression_ = (IRuntimeExpression)in.readObject();
    name_ = (ISMValue)in.readObject();
  }
}
