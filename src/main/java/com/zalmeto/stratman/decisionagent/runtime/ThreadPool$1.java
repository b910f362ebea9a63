/*
 * Declares an empty package-private class with no members.
 */
package com.zalmeto.stratman.decisionagent.runtime;

class ThreadPool$1
{
}
