/*
 * Declares a package-private class with no members, visible only within this package.
 */
package com.zalmeto.stratman.decisionagent.business;

class ByteArrayDataClosure
{
}
