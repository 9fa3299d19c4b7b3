// Stand-in for Cougaar's ServiceAvailableEvent: names the service class that was added.
package org.cougaar.core.component;

public class ServiceAvailableEvent
{
	private Class _service;

	public ServiceAvailableEvent(Class service)
	{
		_service = service;
	}

	public Class getService() { return _service; }
}
