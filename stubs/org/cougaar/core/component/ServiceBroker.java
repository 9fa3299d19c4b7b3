// Stand-in for Cougaar's ServiceBroker: a registry of service providers that tells its listeners
// of each service added.
package org.cougaar.core.component;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ServiceBroker
{
	private Hashtable _providers = new Hashtable();
	private Vector _listeners = new Vector();

	public void addService(Class serviceClass, ServiceProvider provider)
	{
		_providers.put(serviceClass, provider);
		Iterator it = new Vector(_listeners).iterator();
		while (it.hasNext()) {
			((ServiceAvailableListener)it.next()).serviceAvailable(new ServiceAvailableEvent(serviceClass));
		}
	}

	public boolean hasService(Class serviceClass)
	{
		return _providers.containsKey(serviceClass);
	}

	/** Null when no provider offers the service. */
	public Object getService(Object requestor, Class serviceClass, Object listener)
	{
		ServiceProvider provider = (ServiceProvider)_providers.get(serviceClass);
		return (provider == null) ? null : provider.getService(this, requestor, serviceClass);
	}

	public void addServiceListener(ServiceAvailableListener listener)
	{
		_listeners.addElement(listener);
	}
}
