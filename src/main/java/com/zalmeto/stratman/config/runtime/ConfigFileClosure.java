/*
 * Declares an empty package-private class that holds no fields, methods or state.
 */
package com.zalmeto.stratman.config.runtime;

class ConfigFileClosure
  {
  }
