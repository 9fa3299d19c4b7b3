// Stand-in for Cougaar's ServiceProvider.
package org.cougaar.core.component;

public interface ServiceProvider
{
	Object getService(ServiceBroker sb, Object requestor, Class serviceClass);
	void releaseService(ServiceBroker sb, Object requestor, Class serviceClass, Object service);
}
