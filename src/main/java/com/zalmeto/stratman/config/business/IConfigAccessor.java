package com.zalmeto.stratman.config.business;

/**
 * Read access to the key/value settings of a component, whatever holds them.
 */
public interface IConfigAccessor {

 /**
  * @param key
  * @return The value of the property.
  * @throws java.util.NoSuchElementException when the key is not set.
  */
  String getProperty(String key);

 /**
  * @param key
  * @param defaultValue
  * @return The value of the property, or the default when the key is not set.
  */
  String getProperty(String key, String defaultValue);

 /**
  * @param key
  * @return The value of the property as an int.
  * @throws java.util.NoSuchElementException when the key is not set.
  */
  int getIntProperty(String key);

 /**
  * @param key
  * @param defaultValue
  * @return The value of the property as an int, or the default when the key is not set.
  */
  int getIntProperty(String key, int defaultValue);

 /**
  * @param key
  * @return The value of the property as a boolean.
  * @throws java.util.NoSuchElementException when the key is not set.
  */
  boolean getBooleanProperty(String key);

 /**
  * @param key
  * @param defaultValue
  * @return The value of the property as a boolean, or the default when the key is not set.
  */
  boolean getBooleanProperty(String key, boolean defaultValue);
}
