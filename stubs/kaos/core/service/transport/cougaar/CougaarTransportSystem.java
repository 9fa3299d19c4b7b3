// Stand-in for KAoS's transport over Cougaar: gives a message transport for a locator.
package kaos.core.service.transport.cougaar;

import javax.agent.Locator;
import javax.agent.service.transport.MessageTransportService;
import javax.agent.service.transport.TransportSystem;

import org.cougaar.core.component.ServiceBroker;

public class CougaarTransportSystem implements TransportSystem
{
	public CougaarTransportSystem(ServiceBroker sb) {}

	public MessageTransportService getMessageTransportService(Locator locator)
	{
		return new MessageTransportService() {};
	}
}
