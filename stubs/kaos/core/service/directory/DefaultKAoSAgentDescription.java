// Stand-in for KAoS's DefaultKAoSAgentDescription: an agent in a container.
package kaos.core.service.directory;

public class DefaultKAoSAgentDescription extends KAoSEntityDescription
{
	private String _agentNickname;
	private String _agentContainer;
	private boolean _supportsConversations;

	public void setAgentNickname(String nickname) { _agentNickname = nickname; }
	public void setAgentContainer(String container) { _agentContainer = container; }
	public void setSupportsConversations(boolean supports) { _supportsConversations = supports; }

	public String toString()
	{
		return "agent " + super.toString() + " nickname=" + _agentNickname + " container=" + _agentContainer
			+ " conversations=" + _supportsConversations;
	}
}
