/*
 * Declares an empty package-private class with no members.
 */
package com.zalmeto.stratman.platform.business;

class DefaultPlatformClosure
{
}
