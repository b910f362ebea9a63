package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used for:
 * &lt;do&gt; &lt;/do&gt;
 *
 *
 */
public final class RuntimeDoExpression implements IRuntimeExpression {

    static final long       serialVersionUID    = -8796092400310912030L;
    /**
     * Hold reference to the expressions to be executed
     */
    private IRuntimeExpression[] expressions_;

    private static String pvcsVerNum_   = "$Revision:   1.0  $";

    /**
     * DoExpression
     *
     * @param expressions IRuntimeExpression[]
     */
    public RuntimeDoExpression(IRuntimeExpression[] expressions) {

        // An empty array is accepted; execute then runs nothing and returns null.
        if (expressions == null)
            throw new IllegalArgumentException("expressions may not be null");

        expressions_ = expressions;

    } // ctor(IRuntimeExpression[])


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
     * @throws RuntimeScriptException Thrown if execution of any of the scripts fails
     */
    public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {
        //
        // Executes the expressions array members from 1...n and
        // propagates the value of the last expression executed.
        //

        int n;
        // Stays null when there are no expressions, so an empty do block yields null.
        ISMValue result = null;

        // loop through all members 1...n and execute it
        for (n=0; n < expressions_.length; ++n) {
            // Each result replaces the previous one, so only the last is returned. An exception
            // stops the remaining expressions from running.
            result = expressions_[n].execute(state);
        }

        // Execute will return the result of the last executed expression
        return result;

    } // public final ISMValue execute(ITransactionState state)

    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // Leading int that readObject reads and discards. Field order here must match readObject
        // exactly.
        os.writeInt(0);
        os.writeInt(expressions_.length);
        for (int i = 0; i < expressions_.length; i++)
        {
           os.writeObject(expressions_[i]);
        }
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        // The array length comes from the stream, so the count written by writeObject decides the
        // size.
        int size = is.readInt();
        expressions_ = new IRuntimeExpression[size];
        for (int i = 0; i < size; i++)
        {
            expressions_[i] = (IRuntimeExpression)is.readObject();
        }
    }

} // public final class RuntimeDoExpression implements IRuntimeExpression
