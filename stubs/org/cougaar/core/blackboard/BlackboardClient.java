// Stand-in for Cougaar's BlackboardClient.
package org.cougaar.core.blackboard;

public interface BlackboardClient
{
	String getBlackboardClientName();
	long currentTimeMillis();
	boolean triggerEvent(Object event);
}
