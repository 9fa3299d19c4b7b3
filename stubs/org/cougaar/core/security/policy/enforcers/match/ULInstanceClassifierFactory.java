// Stand-in for Cougaar's ULInstanceClassifierFactory: the node's instance classifier factory.
package org.cougaar.core.security.policy.enforcers.match;

import kaos.ontology.matching.InstanceClassifierFactory;

import org.cougaar.core.component.ServiceBroker;

public class ULInstanceClassifierFactory implements InstanceClassifierFactory
{
	public ULInstanceClassifierFactory(ServiceBroker sb) {}
}
