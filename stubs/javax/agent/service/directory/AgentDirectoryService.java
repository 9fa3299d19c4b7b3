// Stand-in for the Java Agent Services AgentDirectoryService.
package javax.agent.service.directory;

import javax.agent.service.Service;

public interface AgentDirectoryService extends Service
{
}
