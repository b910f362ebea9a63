/*
 * Replacement for the LogBridge logging library (org.grlea.logBridge), which no package registry
 * serves. Written from this project's callers: decisionagent.business.DecisionAgentLogBridgeFactory
 * and the OS/390 Batch JZOS factories implement it.
 */
package org.grlea.logBridge;

/**
 * Hands out the LogBridge that a class writes its log to.
 */
public interface LogBridgeFactory
{
	LogBridge getLogBridge(Class loggerClass);
}
