/*
 * Declares a package-private class with no members, so it has no behavior.
 */
package com.zalmeto.stratman.config.runtime;

class StreamManagerClosure
  {
  }
