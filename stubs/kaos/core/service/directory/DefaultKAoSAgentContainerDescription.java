// Stand-in for KAoS's DefaultKAoSAgentContainerDescription: a node that holds agents.
package kaos.core.service.directory;

public class DefaultKAoSAgentContainerDescription extends KAoSEntityDescription
{
	public String toString() { return "container " + super.toString(); }
}
