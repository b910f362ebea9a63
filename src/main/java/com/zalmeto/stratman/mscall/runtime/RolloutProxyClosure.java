/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalmeto.stratman.mscall.runtime;

class RolloutProxyClosure
{
}
