// Stand-in for KAoS's KAoSServiceRoot: a ServiceRoot that also gives the directory service.
package kaos.core.service;

import javax.agent.service.ServiceRoot;
import javax.agent.service.directory.AgentDirectoryService;

public interface KAoSServiceRoot extends ServiceRoot
{
	AgentDirectoryService getAgentDirectoryService();
}
