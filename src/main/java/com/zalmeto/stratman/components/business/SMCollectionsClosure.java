/*
 * Empty package-private class with no members or behavior.
 */
package com.zalmeto.stratman.components.business;

class SMCollectionsClosure{}
