// Stand-in for the Java Agent Services ServiceRoot.
package javax.agent.service;

import javax.agent.service.transport.TransportSystem;

public interface ServiceRoot
{
	TransportSystem getTransportSystem();
}
