// Stand-in for Cougaar's ServiceAvailableListener.
package org.cougaar.core.component;

public interface ServiceAvailableListener
{
	void serviceAvailable(ServiceAvailableEvent event);
}
