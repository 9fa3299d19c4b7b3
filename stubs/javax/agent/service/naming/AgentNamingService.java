// Stand-in for the Java Agent Services AgentNamingService.
package javax.agent.service.naming;

import javax.agent.service.Service;

public interface AgentNamingService extends Service
{
}
