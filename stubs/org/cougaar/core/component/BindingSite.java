// Stand-in for Cougaar's BindingSite.
package org.cougaar.core.component;

public interface BindingSite
{
	ServiceBroker getServiceBroker();
}
