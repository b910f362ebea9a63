package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.DataType;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used for:
 * &lt;if&gt; &lt;/if&gt;
 *
 *
 */
public final class RuntimeIfExpression
    implements IRuntimeExpression {

    static final long       serialVersionUID  = 3080435079728086238L;

    /** Expression to test */
    private IRuntimeBooleanExpression condition_;

    /** Expression to execute if the condition is true */
    private IRuntimeExpression body_;

    /** Expression to execute if the condition is false */
    private IRuntimeExpression else_;

    private static String pvcsVerNum_ = "$Revision:   1.1  $";

    /**
     * IfExpression
     *
     * @param condition IRuntimeBooleanExpression
     * @param body IRuntimeExpression
     * @param elseElement IRuntimeExpression
     */
    public RuntimeIfExpression(IRuntimeBooleanExpression condition,
                        IRuntimeExpression        body,
                        IRuntimeExpression        elseElement) {

        // Only the condition is required. A null body or else makes that branch yield null.
        if (condition == null)
            throw new IllegalArgumentException("condition may not be null");

        condition_  = condition;
        body_       = body;
        else_       = elseElement;

    } // public RuntimeIfExpression(IRuntimeBooleanExpression, IRuntimeExpression, IRuntimeExpression)


    /**
     * getPVCSVerNumber
     *
     * @return String
     **/
    public static String getPVCSVerNumber() {

        return (pvcsVerNum_.replace('$', ' ').trim());

    } // public static String getPVCSVerNumber()


    /**
     * execute
     *
     * @param state ITransactionState
     *
     * @return ISMValue
     * @throws RuntimeScriptException Thrown if any of the scripts are not well formatted
     */
    public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {

        ISMValue result = null;

        // The condition is evaluated exactly once, and only one of the two branches runs.
        if (condition_.execute(state))
        {
            if (body_ != null)
            {
                result = body_.execute(state);
            }
        }
        else
        {
            if (else_ != null)
            {
                result = else_.execute(state);
            }
        }
        // The chosen branch's value, or null when that branch is absent.
        return result;

    } // public final ISMValue execute(ITransactionState state)


    /** {@inheritDoc} */
    public DataType getType() {

        // No fixed type is reported, since the result depends on the branch taken and may be null.
        return null;

    } // public DataType getType()

    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // Leading int is discarded by readObject. A null body or else is written as null and read
        // back as null.
        os.writeInt(0);
        os.writeObject(condition_);
        os.writeObject(body_);
        os.writeObject(else_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        condition_ = (IRuntimeBooleanExpression)is.readObject();
        body_ = (IRuntimeExpression)is.readObject();
        else_ = (IRuntimeExpression)is.readObject();
    }

} // public final class RuntimeIfExpression implements IRuntimeExpression
