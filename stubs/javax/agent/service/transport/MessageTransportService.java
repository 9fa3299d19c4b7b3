// Stand-in for the Java Agent Services MessageTransportService.
package javax.agent.service.transport;

import javax.agent.service.Service;

public interface MessageTransportService extends Service
{
}
