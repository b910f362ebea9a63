/*
 * Declares an empty, package-private abstract class with no members.
 */
package com.zalmeto.stratman.decisionagent.threads;

abstract class CacheFactory {
}
