// Stand-in for the Java Agent Services TransportSystem.
package javax.agent.service.transport;

import javax.agent.Locator;

public interface TransportSystem
{
	MessageTransportService getMessageTransportService(Locator locator);
}
