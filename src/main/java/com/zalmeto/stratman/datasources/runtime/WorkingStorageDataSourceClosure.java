/*
 * Declares an empty package-private class; only its implicit default constructor exists.
 */
package com.zalmeto.stratman.datasources.runtime;

class WorkingStorageDataSourceClosure {}
