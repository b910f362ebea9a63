package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Used for:
 *
 * &lt;evaluate&gt; &lt;/evaluate&gt;
 *
 *
 */
public final class RuntimeEvaluateExpression implements IRuntimeExpression {

    static final long   serialVersionUID = 4760916373240008503L;

    /** Hold reference to the expression to evaluate */
    private IRuntimeExpression  expression_;

    /** Hold reference to the when expressions to be executed */
    private IRuntimeBooleanExpression[] when_;

    /** Hold reference to the other expression to execute*/
    private IRuntimeExpression  otherExpression_;

    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /**
     * RuntimeEvaluateExpression
     *
     * @param expression IRuntimeExpression
     * @param when IRuntimeBooleanExpression[]
     * @param otherExpression IRuntimeExpression
     */
    public RuntimeEvaluateExpression(IRuntimeExpression expression,
                                     IRuntimeBooleanExpression[] when,
                                     IRuntimeExpression otherExpression) {

        if (expression == null)
            throw new IllegalArgumentException("expression may not be null");

        if (when == null)
            throw new IllegalArgumentException("when may not be null");

        if (otherExpression == null)
            throw new IllegalArgumentException("other may not be null");

        expression_     = expression;
        when_           = when;
        otherExpression_ = otherExpression;

    } // public RuntimeEvaluateExpression(IRuntimeExpression, IRuntimeBooleanExpression[], IRuntimeExpression)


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
     * @throws RuntimeScriptException Thrown if any of the scripts was not executed properly
     */
    public final synchronized ISMValue execute(ITransactionState state) throws RuntimeScriptException {

        // The method is synchronized, so concurrent calls on the same instance run one at a time.
        try {
            /*
             * evaluate expression.
             * assume the result is a valid type for evaluate/when statements
             */
            state.stackPush(expression_.execute(state));

            /*
             * check each when against the top of the expression
             * stack, stop if true.
             */
            int n;
            // Stops at the first when that is true, and later whens are not executed. With an
            // empty when array the loop never runs and the other expression executes.
            for (n = 0; n < when_.length; ++n) {
                if (when_[n].execute(state))
                    break; // stop if true
            }

            /*
             * if none of the when expressions were true, then execute the otherExpression
             * otherwise, n will point to the first when expression that passed
             */
            if (n >= when_.length && otherExpression_ != null)
                otherExpression_.execute(state);

            // Always returns null, whichever branch ran.
            return null;
        } catch (RuntimeScriptException se) {
            // Any script failure from the expression, a when or the other branch is reported as
            // SS0039 with the evaluated expression's text. The original exception is not passed
            // on.
            throw ScriptExceptionHelper.formatException("SS0039", new String[] { expression_.toString() });
        }

    } // public final ISMValue execute(ITransactionState state)

    
    private void writeObject(ObjectOutputStream os) throws IOException
    {
        // Leading int is read and discarded by readObject. Writes the expression, the when count,
        // each when and then the other expression, in the order readObject reads them.
        os.writeInt(0);
        os.writeObject(expression_);
        os.writeInt(when_.length);
        for (int i = 0; i < when_.length; i++)
        {
            os.writeObject(when_[i]);
        }
        os.writeObject(otherExpression_);
    }
    
    private void readObject(ObjectInputStream is) throws IOException,
                                                         ClassNotFoundException
    {
        is.readInt();
        expression_ = (IRuntimeExpression)is.readObject();
        // The when array is sized from the count written before the elements.
        int whenLen = is.readInt();
        when_ = new IRuntimeBooleanExpression[whenLen];
        
        for (int i = 0; i < whenLen; i++)
        {
            when_[i] = (IRuntimeBooleanExpression)is.readObject();
        }
        otherExpression_ = (IRuntimeExpression)is.readObject();
    }

} // public final class RuntimeEvaluateExpression implements IRuntimeExpression
