/*
 * Supplies JavaBeans introspection metadata for DefaultExceptionManager: a bean descriptor, one
 * event set for registering IExceptionListener objects, four method descriptors (instance,
 * logError, logInformation, logWarning), no properties, and the superclass's BeanInfo as
 * additional info. Class objects are resolved by name through classForName and cached in static
 * fields on first use, so later lookups reuse them. Each descriptor builder first asks for the
 * exact public method by name and parameter types, falls back to findMethod's name-and-arity
 * search, and returns null rather than throwing when everything fails.
 */
package com.zalmeto.stratman.exceptions.business;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
* BeanInfo class for the DefaultExceptionManager bean.
*/
public class DefaultExceptionManagerBeanInfo extends SimpleBeanInfo
{
   /**
    * Revision string that getPVCSVerNumber returns after stripping its dollar signs.
    */
   private static String pvcsVerNum_ = "$Revision:   1.0  $";

  //
  // Class descriptor
  //
  static Class defaultExceptionManagerClass;
  //
  // IExceptionListener descriptor
  //
  static Class iExceptionListenerClass;
  //
  // ExceptionEvent descriptor
  //
  static Class exceptionEventClass;
  //
  // java.lang.Throwable descriptor
  //
  static Class throwableClass;
  //
  // findMethod - finds the method with the correct name in this class
  //
  public static Method findMethod( Class objectClass, String methodName, int numberOfParameters )
  {
   
                  try
                  {
	                 	 // getMethods returns only public members, including inherited ones, so a
	                 	 // match may be declared on a superclass such as AExceptionManager.
	                 	 Method [] ObjectMethods = objectClass.getMethods() ;
                       for( int i = 0; i < ObjectMethods.length; i++ )
                       {
                                Method op = ObjectMethods[ i ];
                                Class [] parameterTypes = op.getParameterTypes();
                                // Arity is tested before the name; when several public overloads
                                // share the name and parameter count, the first one in the array
                                // wins, and getMethods guarantees no particular order.
                                if( parameterTypes.length != numberOfParameters )
                                {
                                        continue;
                                }
                                if( op.getName().equals( methodName ))
                                {
                                              return op;
                                }
                       }
                       // null tells callers that no public method with this name and parameter
                       // count exists.
                       return null;
   
                  }
                  catch( Throwable t )
                  {
                      // Any reflection failure, such as a security restriction, is reported the
                      // same way as finding no match.
                      return null;
                  }
  }
 


  //
  // getAdditionalBeanInfo - returns the BeanInfo of the class this extends
  //
  public BeanInfo[] getAdditionalBeanInfo()
  {
	        BeanInfo[] bi = null;
	        Class cl;
     try
     {
	        // The bean class is DefaultExceptionManager, so this yields its abstract superclass.
	        // If getBeanDescriptor returned null, the dereference throws and the catch returns
	        // null.
	        cl = getBeanDescriptor().getBeanClass().getSuperclass();
     }
     catch( Throwable t )
     {
             return null;
     }
	        BeanInfo retBi = null;
	        try
	        {
	               // A failed introspection is ignored and leaves retBi null, which makes the
	               // method return null.
	               retBi = Introspector.getBeanInfo( cl );
	        }
	        catch( IntrospectionException ex )
	        {
	        }
	        if( retBi != null )
	        {
	               // The additional info is a one-element array holding only the superclass's
	               // BeanInfo.
	               bi = new BeanInfo[1];
	               bi[0] = retBi;
	               return bi;
	        }
	        return null;
  }
  /*
  * Retrieves the class of the defaultExceptionManagerBean.
  */
  public static Class getBeanClass()
  {
      // Lazy cache: the first call loads the class; a load failure throws NoClassDefFoundError
      // before the field is set, so a later call tries again.
      if( defaultExceptionManagerClass == null )
      {
               defaultExceptionManagerClass   = classForName("com.zalmeto.stratman.exceptions.business.DefaultExceptionManager");
               return defaultExceptionManagerClass;
      }
      else
      {
               return defaultExceptionManagerClass;
      }
  }

  /*
  * Retrieves the class name of the defaultExceptionManagerBean.
  */
  public static String getBeanClassName()
  {
      // This literal must stay identical to the name passed to classForName in getBeanClass and
      // getBeanDescriptor.
      return "com.zalmeto.stratman.exceptions.business.DefaultExceptionManager";
  }

  /*
  * Retrieves a BeanDescriptor for the DefaultExceptionManager Bean
  */
  public BeanDescriptor getBeanDescriptor()
  {
   
    try
    {
               // Uses the same cache field as getBeanClass, written inline; any failure yields a
               // null descriptor, which getAdditionalBeanInfo catches when it dereferences it.
               BeanDescriptor beanDescriptor = new BeanDescriptor(      defaultExceptionManagerClass == null ? defaultExceptionManagerClass = classForName("com.zalmeto.stratman.exceptions.business.DefaultExceptionManager") :  defaultExceptionManagerClass  );
   
         
               return beanDescriptor;
    }
    catch( Throwable t )
    {
               return null;
    }
  }
  /*
  * Retrieves a event set descriptor for the DefaultExceptionManager Bean
  */
  public EventSetDescriptor[] getEventSetDescriptors()
  {
    try
    {
 
               // Exactly one event set is reported; IExceptionEventSetDescriptor catches its own
               // failures and returns null, in which case this array's only entry is null.
               return new EventSetDescriptor[]
               {
                  IExceptionEventSetDescriptor()
		}
		; 
    }
    catch( Throwable t )
    {
         handleException( t );
            return null;
    }
  }
  /*
  * Retrieves the method descriptors for the DefaultExceptionManager Bean
  */
  public MethodDescriptor[] getMethodDescriptors()
  {
    try
    {
  
        // Each builder returns null on its own failure, so a single missing method leaves a null
        // entry in the array instead of discarding all four descriptors.
        return new MethodDescriptor[] 
        {
               instanceMethodDescriptor()
      		, logError_javalangThrowableMethodDescriptor()
      		, logInformation_javalangThrowableMethodDescriptor()
      		, logWarning_javalangThrowableMethodDescriptor()
       };
    }
    catch( Throwable t )
    {
        handleException( t );
        return null;
    }
  }
  /*
  * Retrieves aPropertyDescriptor for the DefaultExceptionManager Bean
  */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
            // An empty array, unlike null, tells the Introspector the bean exposes no properties,
            // so it does not fall back to reflecting over getters and setters.
            return new PropertyDescriptor [0];
    }
    catch( Throwable t )
    {
         handleException( t );
         return null;
    }
  }

  private void handleException( Throwable t )
  {
          // Returns without recording anything, so every catch block that calls it goes straight
          // on to its fallback or null result.
          return;
  }

  /*
  * Retrieves a EventSetDescriptor for the Interface IException
  */
  public EventSetDescriptor IExceptionEventSetDescriptor()
  {
    EventSetDescriptor esd = null;
    try
    {
           try
           {
	                     // The listener callback descriptor is built first because the primary
	                     // constructor below takes it as the event set's only listener method.
	                     MethodDescriptor eventMethod =
	                        IExceptionexceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethodEventDescriptor();
	
	                     MethodDescriptor []methods = { eventMethod };
	                     Method addMethod = null;
	                     try
	                     {
	                                   // The ternary fills the shared iExceptionListenerClass
	                                   // cache on first use; every later ternary in this class
	                                   // then reuses that Class object.
	                                   Class []addParams = new Class[]{
	                                       iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") :  iExceptionListenerClass
	                                   };
	                           // getMethod finds the public method inherited from
	                           // AExceptionManager; if it throws, findMethod searches by name and
	                           // a single parameter instead and may return null.
	                           addMethod = getBeanClass().getMethod( "addIExceptionListener", addParams );
	                     } catch( Throwable t )
	                     {
	                           handleException(t);
	                           addMethod = findMethod( getBeanClass(), "addIExceptionListener", 1 );
	                     }
	                     Method removeMethod = null;
	                     try
	                     {
	                                   Class []removeParams = new Class[]{
	                                           iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") :  iExceptionListenerClass
	                                   };
	                           removeMethod = getBeanClass().getMethod( "removeIExceptionListener", removeParams );
	                     } catch( Throwable t )
	                     {
	                           handleException(t);
	                           // Same fallback as for the add method; removeMethod can end up null
	                           // if no one-argument method of that name is public.
	                           removeMethod = findMethod( getBeanClass(), "removeIExceptionListener", 1 );
	                     }
	                     // If the add or remove method is null or the arguments are rejected, this
	                     // constructor throws and the catch below builds the descriptor from
	                     // method names instead.
	                     esd = new EventSetDescriptor( "IException", iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") :  iExceptionListenerClass, methods, addMethod, removeMethod );
   
                     
           } catch( Throwable t )
           {
               handleException(t);
               // This constructor takes method names and locates the listener callback and the add
               // and remove methods on the bean class by itself.
               esd = new EventSetDescriptor(getBeanClass(), "IException", iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") :  iExceptionListenerClass, new String[]{ "exceptionRaised" }, "addIExceptionListener", "removeIExceptionListener" );
           }
           // These settings apply to whichever descriptor was built; the expert flag lets builder
           // tools keep the event set out of basic views.
           esd.setDisplayName( "Exception event" );
           esd.setShortDescription( "Exception" );
           esd.setExpert( true );
     }
     catch( Throwable t )
     {
           handleException( t );
     }
     // null only when both constructors, or the name lookups they depend on, failed.
     return esd;
  }
  /**
   * Describes the listener callback exceptionRaised(ExceptionEvent), which
   * IExceptionEventSetDescriptor uses as the event set's only method; returns null when it cannot
   * be built.
   */
  public MethodDescriptor IExceptionexceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethodEventDescriptor()
  {
               try{
                  Method exceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethod = null;
                  try
                  {
                             Class [] params = { exceptionEventClass == null ? exceptionEventClass = classForName("com.zalmeto.stratman.exceptions.business.ExceptionEvent") : exceptionEventClass };
    
                             // The lookup targets IExceptionListener rather than the bean class,
                             // because the callback is declared on the listener interface.
                             exceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethod = (iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") : iExceptionListenerClass).getMethod( "exceptionRaised", params ); 
                  }
                  catch( Throwable t )
                  {
                      handleException(t);
                      exceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethod = findMethod( iExceptionListenerClass == null ? iExceptionListenerClass = classForName("com.zalmeto.stratman.exceptions.business.IExceptionListener") : iExceptionListenerClass, "exceptionRaised", 1 );
                  }
   
                  MethodDescriptor mdesc = null;
                  try
                  {
                             // Gives the single event argument the display name exEvent; if this
                             // constructor fails, the catch builds a descriptor without parameter
                             // information.
                             ParameterDescriptor [] pds = { new ParameterDescriptor() };
                             pds[0].setName( "arg1" );
                             pds[0].setDisplayName( "exEvent" );
                             mdesc =  new MethodDescriptor( exceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethod, pds );
                  }
                  catch( Throwable t )
                  {
                             handleException(t);
                             mdesc = new MethodDescriptor( exceptionRaised_comexperianstratmanexceptionsbusinessExceptionEventMethod );
                  }
                  // The display name spells out the full callback signature so tools show which
                  // event type the listener receives.
                  mdesc.setDisplayName( "IException.exceptionRaised(com.zalmeto.stratman.exceptions.business.ExceptionEvent)" );
                  mdesc.setExpert( true );
                  return mdesc;
               }
               catch( Throwable t )
               {
                  handleException( t );
               }
               // Reached only when the outer try failed, for example when a class could not be
               // loaded.
               return null;
  }
  /*
  * Retrieves a method descriptor for the instance
  * with no parameters 
  */
  public MethodDescriptor instanceMethodDescriptor()
  {
               try{
                  Method method = null;
                  try
                  {
                             // An empty parameter array selects the no-argument static instance
                             // method, which the bean class inherits from AExceptionManager.
                             Class [] methodParams = new Class[]{};
                             method = getBeanClass().
getMethod("instance", methodParams );
                  }
                  catch( Throwable t )
                  {
                             handleException( t );
                             method = findMethod( getBeanClass(), "instance", 0 );
                  }   
                  MethodDescriptor mdesc = null;
                  try
                  {
                             ParameterDescriptor [] pds = new ParameterDescriptor[]{};
                             // Zero parameter descriptors match the zero-argument method found
                             // above.
                             mdesc =  new MethodDescriptor( method, pds );
   
                  }
                  catch( Throwable t )
                  {
                              handleException( t );
                              mdesc = new MethodDescriptor( method );
                  }
   
                  return mdesc;
               }
               catch( Throwable t )
               {
                          handleException( t );
                          return null;
               }
  }
  /*
  * Retrieves a method descriptor for the logError
  * with java.lang.Throwable
  */
  public MethodDescriptor logError_javalangThrowableMethodDescriptor()
  {
               try{
                  Method method = null;
                  try
                  {
                             // The single Throwable parameter type matches logError(Throwable) as
                             // the abstract manager declares it.
                             Class [] methodParams = new Class[]{
                                    throwableClass == null ? throwableClass = classForName("java.lang.Throwable") : throwableClass
                             };
                             method = getBeanClass().
getMethod("logError", methodParams );
                  }
                  catch( Throwable t )
                  {
                             handleException( t );
                             method = findMethod( getBeanClass(), "logError", 1 );
                  }   
                  MethodDescriptor mdesc = null;
                  try
                  {
			     // The parameter gets display name ex; if building the descriptor with parameter
			     // info fails, the catch retries with the method alone.
			     ParameterDescriptor pd = new ParameterDescriptor();
                                 pd.setName("arg1"); 
                                 pd.setDisplayName("ex"); 
                               ParameterDescriptor [] pdl = {pd};
                               mdesc =  new MethodDescriptor( method, pdl );
   
   
                  }
                  catch( Throwable t )
                  {
                              handleException( t );
                              mdesc = new MethodDescriptor( method );
                  }
   
                  return mdesc;
               }
               catch( Throwable t )
               {
                          handleException( t );
                          return null;
               }
  }
  /*
  * Retrieves a method descriptor for the logInformation
  * with java.lang.Throwable
  */
  public MethodDescriptor logInformation_javalangThrowableMethodDescriptor()
  {
               try{
                  Method method = null;
                  try
                  {
                             // Same lookup as the logError descriptor, here for
                             // logInformation(Throwable).
                             Class [] methodParams = new Class[]{
                                    throwableClass == null ? throwableClass = classForName("java.lang.Throwable") : throwableClass
                             };
                             method = getBeanClass().
getMethod("logInformation", methodParams );
                  }
                  catch( Throwable t )
                  {
                             handleException( t );
                             method = findMethod( getBeanClass(), "logInformation", 1 );
                  }   
                  MethodDescriptor mdesc = null;
                  try
                  {
				     // Parameter naming mirrors the logError descriptor so all three logging
				     // methods display alike.
				     ParameterDescriptor pd = new ParameterDescriptor();
                                     pd.setName("arg1"); 
                                     pd.setDisplayName("ex"); 
                                   ParameterDescriptor [] pdl = {pd};
                               mdesc =  new MethodDescriptor( method, pdl );
   
   
   
                  }
                  catch( Throwable t )
                  {
                              handleException( t );
                              mdesc = new MethodDescriptor( method );
                  }
   
                  return mdesc;
               }
               catch( Throwable t )
               {
                          handleException( t );
                          return null;
               }
  }
  /*
  * Retrieves a method descriptor for the logWarning
  * with java.lang.Throwable
  */
  public MethodDescriptor logWarning_javalangThrowableMethodDescriptor()
  {
               try{
                  Method method = null;
                  try
                  {
                             // Same lookup as the logError descriptor, here for
                             // logWarning(Throwable).
                             Class [] methodParams = new Class[]{
                                    throwableClass == null ? throwableClass = classForName("java.lang.Throwable") : throwableClass
                             };
                             method = getBeanClass().
getMethod("logWarning", methodParams );
                  }
                  catch( Throwable t )
                  {
                             handleException( t );
                             method = findMethod( getBeanClass(), "logWarning", 1 );
                  }   
                  MethodDescriptor mdesc = null;
                  try
                  {
				     // Parameter naming mirrors the other two logging descriptors.
				     ParameterDescriptor pd = new ParameterDescriptor();
                                     pd.setName("arg1"); 
                                     pd.setDisplayName("ex"); 
                                   ParameterDescriptor [] pdl = {pd};
                              mdesc =  new MethodDescriptor( method, pdl );
   
                  }
                  catch( Throwable t )
                  {
                              handleException( t );
                              mdesc = new MethodDescriptor( method );
                  }
   
                  return mdesc;
               }
               catch( Throwable t )
               {
                          handleException( t );
                          return null;
               }
  }
   ///////////////////////////////////////////////////////////////////////////
   // Static methods
   ///////////////////////////////////////////////////////////////////////////
   
   /**
    * Static method to return the PVCS version number.
    *
    * @return The current PVCS version number for this class. 
    */
   public static String getPVCSVerNumber()
   {
      // Each dollar sign becomes a space and trim removes the outer ones, so "$Revision:   1.0  $"
      // returns "Revision:   1.0" with its inner spaces kept.
      return pvcsVerNum_.replace('$', ' ').trim();   
   }

  /**
   * Helper method to resolve dependant classes when only their name is known.
   */
  static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrowing as an Error needs no throws clause, so the ternary caches can call this
            // inline; the surrounding catch (Throwable) blocks still intercept it.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
        
}
