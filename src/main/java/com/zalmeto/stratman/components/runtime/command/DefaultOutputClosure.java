/*
 * Declares a package-private class that has no members.
 */
package com.zalmeto.stratman.components.runtime.command;

class DefaultOutputClosure {
}
