// Stand-in for Cougaar's NodeControlService.
package org.cougaar.core.node;

import org.cougaar.core.component.ServiceBroker;

public interface NodeControlService
{
	ServiceBroker getRootServiceBroker();
}
