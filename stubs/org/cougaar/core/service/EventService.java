// Stand-in for Cougaar's EventService: prints each event.
package org.cougaar.core.service;

public class EventService
{
	public boolean isEventEnabled() { return true; }

	public void event(String event)
	{
		System.out.println("EVENT " + event);
	}
}
