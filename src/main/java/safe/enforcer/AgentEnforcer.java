package safe.enforcer;

import kaos.policy.enforcement.Enforcer;

/**
 * The Enforcer of one agent; registering it registers the agent with the domain manager.
 */
public class AgentEnforcer implements Enforcer
{
	private String _agentId;
	private String _agentName;

	public AgentEnforcer(String agentId, String agentName)
	{
		_agentId = agentId;
		_agentName = agentName;
	}

	public String getAgentId()
	{
		return _agentId;
	}

	public String getAgentName()
	{
		return _agentName;
	}
}
