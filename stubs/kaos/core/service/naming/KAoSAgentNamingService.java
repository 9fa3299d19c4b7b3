// Stand-in for KAoS's KAoSAgentNamingService.
package kaos.core.service.naming;

import javax.agent.service.naming.AgentNamingService;

public class KAoSAgentNamingService implements AgentNamingService
{
}
