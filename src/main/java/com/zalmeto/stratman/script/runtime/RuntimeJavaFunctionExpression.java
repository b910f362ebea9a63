package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.ValueException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * This sub-expression executes a standard java method and returns the result.
 *
 */
public class RuntimeJavaFunctionExpression implements IRuntimeExpression {

  private static String pvcsVerNum_ = "$Revision:   1.3  $";

  private static final long serialVersionUID = 1L;

  private static final String NAME = "External Java Function";

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * The class that the method is to be invoked on. Should not be null.
   */
  private String fullyQualifiedClassName_;

  /**
   * The method to invoke. Should not be null.
   */
  private String methodName_;

  /**
   * The parameter types required for this java method. Ordered list.
   */
  private Class[] parameterTypes_;

  /**
   * The parameters to pass into the java method. Ordered list.
   */
  private IRuntimeExpression[] expressions_;

  /**
   * Class constructor.
   * 
   * @param fullyQualifiedClassName
   *          The class that the method is to be invoked on. Must not be null.
   * @param methodName
   *          The method to invoke. Must not be null.
   * @param parameterTypes
   *          The parameter types required for this java method. Must not be null.
   * @param expressions
   *          The parameters to pass into the java method. Must not be null.
   */
  public RuntimeJavaFunctionExpression(String fullyQualifiedClassName, String methodName, Class[] parameterTypes, IRuntimeExpression[] expressions) {
    if (fullyQualifiedClassName == null) {
      throw new IllegalArgumentException("fullyQualifiedClassName may not be null");
    }
    if (methodName == null) {
      throw new IllegalArgumentException("methodName may not be null");
    }
    if (parameterTypes == null) {
      throw new IllegalArgumentException("parameterTypes may not be null");
    }
    if (expressions == null) {
      throw new IllegalArgumentException("expressions may not be null");
    }
    // Each expression supplies the argument at the same index as its type. execute, writeObject
    // and readObject all walk the two arrays together.
    if (parameterTypes.length != expressions.length) {
      throw new IllegalArgumentException("Must have the same number of parameters as parameter types");
    }

    fullyQualifiedClassName_ = fullyQualifiedClassName;
    methodName_ = methodName;
    // The arrays are stored as given, not copied, so later changes the caller makes to them are
    // seen here.
    parameterTypes_ = parameterTypes;
    expressions_ = expressions;
  }

  /**
   * {@inheritDoc}
   * <p>
   * This specific function casts the resultant value to the generic {@link ISMValue} interface.
   * </p>
   */
  public final ISMValue execute(ITransactionState state) throws RuntimeScriptException {

    // The class and method are looked up by name on every call. A missing class or method only
    // shows up at run time, as SS0023 or SS0024.
    try {
      // Class
      final Class class_ = Class.forName(fullyQualifiedClassName_);

      // Method
      final Method method = class_.getMethod(methodName_, parameterTypes_);

      // The object to invoke the method on (null is sufficient if method is static)
      Object methodObject = null;
      // For an instance method, a new object is made on each call through the no-argument
      // constructor. If that fails, the error reaches the Throwable catch as SS0028.
      if ((method.getModifiers() & Modifier.STATIC) != Modifier.STATIC) {
        methodObject = class_.newInstance();
      }

      // Execute the expressions
      Object[] finalParameters = new Object[expressions_.length];
      // Arguments are evaluated left to right. Each result is cast to the declared parameter type
      // at the same index.
      for (int i = 0; i < finalParameters.length; i++) {
        // Make sure the incoming values are cast into the expected parameters before calling the method
        finalParameters[i] = CastingHelper.cast(expressions_[i].execute(state), parameterTypes_[i]);
      }

      // Invoke the method
      final Object rawObject = method.invoke(methodObject, finalParameters);

      // Pass back the result
      return state.getValueFactory().makeValue(rawObject);
    }
    catch (ValueException ve) {
      AExceptionManager.instance().logError(ve);
      throw new RuntimeScriptException("SS0021");
    }
    catch (ClassNotFoundException cnfe) {
      throw new RuntimeScriptException("SS0023", Arrays.asList(new String[] { NAME, cnfe.getMessage() }));
    }
    catch (NoSuchMethodException nsme) {
      throw new RuntimeScriptException("SS0024", Arrays.asList(new String[] { NAME, methodName_, fullyQualifiedClassName_ }));
    }
    catch (InvocationTargetException ite) {
      // Logs the exception thrown inside the invoked method rather than the reflection wrapper
      // around it.
      AExceptionManager.instance().logError(ite.getTargetException());
      throw new RuntimeScriptException("SS0027", Arrays.asList(new String[] { NAME, methodName_ }));
    }
    catch (Throwable t) {
      // Catches everything not handled above, including errors and a RuntimeScriptException from
      // an argument expression, and reports it all as SS0028.
      AExceptionManager.instance().logError(t);
      throw new RuntimeScriptException("SS0028", Arrays.asList(new String[] { NAME, methodName_ }));
    }

  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    // Stream layout: version int, class name, method name, count, then a type and expression pair
    // for each parameter. readObject must read in exactly this order.
    out.writeInt(0);
    out.writeObject(fullyQualifiedClassName_);
    out.writeObject(methodName_);
    out.writeInt(parameterTypes_.length);
    for (int i = 0; i < parameterTypes_.length; i++) {
      out.writeObject(parameterTypes_[i]);
      out.writeObject(expressions_[i]);
    }
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.readInt(); // Serial version
    fullyQualifiedClassName_ = (String) in.readObject();
    methodName_ = (String) in.readObject();

    // Both arrays are sized from the one count, so the equal-length rule from the constructor
    // still holds after deserialization.
    int length = in.readInt();
    parameterTypes_ = new Class[length];
    expressions_ = new IRuntimeExpression[length];

    for (int i = 0; i < length; i++) {
      parameterTypes_[i] = (Class) in.readObject();
      expressions_[i] = (IRuntimeExpression) in.readObject();
    }
  }
}
