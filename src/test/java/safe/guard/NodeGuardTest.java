/*
 * Tests the node guard through NodeExample's helpers. Each test loads under its own domain manager
 * name, so the directory proxy's static registrations from other tests don't mix in. Tests offer
 * the blackboard either at load or later through offerBlackboard, and settle waits for the guard's
 * threads before anything is checked. They cover registration with the domain manager, boot
 * policies copied to the blackboard, mirroring of policy updates, the bootstrapper's modality, and
 * two system properties that are cleared in finally blocks.
 */
package safe.guard;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import kaos.core.service.directory.DefaultKAoSAgentContainerDescription;
import kaos.core.service.directory.DefaultKAoSAgentDescription;
import kaos.core.service.directory.KAoSEntityDescription;
import kaos.core.service.directory.cougaar.CougaarAgentDirectoryServiceProxy;
import kaos.core.util.PolicyMsg;
import kaos.policy.enforcement.Enforcer;
import kaos.policy.guard.GuardRetriever;
import kaos.policy.information.PolicyInformation;

import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.security.services.util.PolicyBootstrapperService;
import org.cougaar.core.service.BlackboardService;
import org.junit.Test;

import safe.enforcer.AgentEnforcer;
import safe.enforcer.NodeEnforcer;
import safe.example.NodeExample;

public class NodeGuardTest
{
	private static final Set VALUES = new HashSet(Arrays.asList("AgentA", "AgentB", "AgentC"));

	private ServiceBroker _sb;
	/**
	 * JUnit makes a new test instance for each test, so every test starts with an empty
	 * blackboard.
	 */
	private BlackboardService _blackboard = new BlackboardService();

	/** Loads a guard for the domain manager dm on a node of its own. */
	private NodeGuard load(String dm, PolicyBootstrapperService pb, boolean blackboardAtLoad) throws Exception
	{
		_sb = NodeExample.nodeServices(dm + "Node", new ServiceBroker());
		// A null pb leaves the node without a bootstrapper, so one can be offered after load, as
		// at 399.
		if (pb != null) {
			NodeExample.offer(_sb, PolicyBootstrapperService.class, pb);
		}
		if (blackboardAtLoad) {
			NodeExample.offer(_sb, BlackboardService.class, _blackboard);
		}
		NodeExample.load(_sb, Arrays.asList(dm, "Domain"));
		// GuardRetriever holds one guard per JVM, so this cast reads the guard set by the most
		// recent load.
		return (NodeGuard)GuardRetriever.getGuard();
	}

	private void offerBlackboard() throws Exception
	{
		NodeExample.offer(_sb, BlackboardService.class, _blackboard);
		NodeExample.settle();
	}

	private boolean register(Enforcer enforcer)
	{
		// The enforcer is the requestor; 360 shows that a requestor that is not an enforcer gets
		// null.
		EnforcerManagerService ems = (EnforcerManagerService)_sb.getService(enforcer, EnforcerManagerService.class, null);
		return ems.registerEnforcer(enforcer, NodeExample.ACTION_TYPE, new Vector());
	}

	private List policies()
	{
		return NodeExample.policies(_blackboard);
	}

	@Test
	public void blackboardAtLoadStartsNodeRegistration() throws Exception
	{
		load("AtLoadDM", NodeExample.bootstrapper(true), true);
		NodeExample.settle();

		List registered = CougaarAgentDirectoryServiceProxy.getRegistered("AtLoadDM");
		// No enforcer was registered, so the only entry is the node's container, named dm +
		// "Node".
		assertEquals(1, registered.size());
		assertEquals("AtLoadDMNode", ((DefaultKAoSAgentContainerDescription)registered.get(0)).getEntityNameAsString());
	}

	@Test
	public void blackboardOfferedLaterGetsBootPoliciesAndStartsNodeRegistration() throws Exception
	{
		load("LaterDM", NodeExample.bootstrapper(true), false);
		assertTrue(register(new NodeEnforcer()));
		offerBlackboard();

		List registered = CougaarAgentDirectoryServiceProxy.getRegistered("LaterDM");
		assertEquals(1, registered.size());
		assertTrue(registered.get(0) instanceof DefaultKAoSAgentContainerDescription);
		List policies = policies();
		assertEquals(2, policies.size());
		assertTrue(policies.contains("boot-informed BootWithInformation"));
		// The plain boot policy is present, but as the second entry and under an id other than
		// boot-plain.
		assertFalse(policies.contains("boot-plain BootWithoutInformation"));
		assertTrue(policies.toString(), policies.get(1).toString().endsWith(" BootWithoutInformation"));
	}

	@Test
	public void agentQueuedBeforeNodeIsRegisteredAfterItWithGuardId() throws Exception
	{
		load("QueueDM", NodeExample.bootstrapper(true), false);
		assertTrue(register(new AgentEnforcer("Agent-1", "Agent")));
		offerBlackboard();

		List registered = CougaarAgentDirectoryServiceProxy.getRegistered("QueueDM");
		// The agent was registered first, but the node is expected at index 0, and the agent is
		// expected to carry the node's guard ID list.
		assertEquals(2, registered.size());
		List guardIDs = ((KAoSEntityDescription)registered.get(0)).getGuardIDs();
		assertNotNull(guardIDs.get(0));
		DefaultKAoSAgentDescription agent = (DefaultKAoSAgentDescription)registered.get(1);
		assertEquals("Agent-1", agent.getEntityNameAsString());
		assertEquals(guardIDs, agent.getGuardIDs());
	}

	@Test
	public void enforcerRulesOnceNodeIsRegistered() throws Exception
	{
		load("RulesDM", NodeExample.bootstrapper(true), true);
		NodeExample.settle();

		// An agent with a null id is refused. The node can still register, but the domain manager
		// keeps its single entry from load.
		assertFalse(register(new AgentEnforcer(null, "Nameless")));
		assertTrue(register(new NodeEnforcer()));
		assertEquals(1, CougaarAgentDirectoryServiceProxy.getRegistered("RulesDM").size());
		assertNull(_sb.getService("not an enforcer", EnforcerManagerService.class, null));
	}

	@Test
	public void policiesAreMirroredOnBlackboard() throws Exception
	{
		NodeGuard guard = load("MirrorDM", NodeExample.bootstrapper(true), true);
		NodeExample.settle();
		PolicyMsg added = NodeExample.policy("p-1", "Added");

		// The same policy added twice in one update yields only one blackboard entry.
		guard.updatePolicies(Arrays.asList(added, added), new Vector(), new Vector());
		NodeExample.settle();
		assertEquals(Arrays.asList("p-1 Added"), policies());

		guard.updatePolicies(new Vector(), Arrays.asList(NodeExample.policy("p-1", "Changed")), new Vector());
		NodeExample.settle();
		assertEquals(Arrays.asList("p-1 Changed"), policies());

		// Removing the original p-1 object also removes its changed copy, because policies are
		// matched by id.
		guard.updatePolicies(new Vector(), new Vector(), Arrays.asList(added));
		NodeExample.settle();
		assertEquals(new Vector(), policies());

		// Each of the 100 updates adds and removes the same policy, so nothing is left once the
		// threads finish.
		for (int i = 0; i < 100; i++) {
			PolicyMsg brief = NodeExample.policy("brief-" + i, "Brief");
			guard.updatePolicies(Arrays.asList(brief), new Vector(), Arrays.asList(brief));
		}
		NodeExample.settle();
		assertEquals(new Vector(), policies());
	}

	@Test
	public void bootstrapperModalityDecidesAllowableValues() throws Exception
	{
		assertEquals(VALUES, load("PositiveDM", NodeExample.bootstrapper(true), false)
			.getAllowableValuesForActionSingleTim("hasDestination", null, VALUES));
		assertEquals(new HashSet(), load("NegativeDM", NodeExample.bootstrapper(false), false)
			.getAllowableValuesForActionSingleTim("hasDestination", null, VALUES));

		NodeGuard guard = load("NegativeLaterDM", null, false);
		NodeExample.offer(_sb, PolicyBootstrapperService.class, NodeExample.bootstrapper(false));
		// A bootstrapper offered after load still decides the modality: false allows none of the
		// values.
		assertEquals(new HashSet(), guard.getAllowableValuesForActionSingleTim("hasDestination", null, VALUES));

		// With this property set, a false modality still allows every value; finally clears it so
		// later tests aren't affected.
		System.setProperty("safe.guard.NodeGuard.test", "true");
		try {
			assertEquals(VALUES, load("TestModeDM", NodeExample.bootstrapper(false), false)
				.getAllowableValuesForActionSingleTim("hasDestination", null, VALUES));
		}
		finally {
			System.clearProperty("safe.guard.NodeGuard.test");
		}
	}

	@Test
	public void createPoliciesAddsTwoPermanentPolicies() throws Exception
	{
		System.setProperty("safe.guard.NodeGuard.createPolicies", "true");
		try {
			List permanent = load("PermanentDM", NodeExample.bootstrapper(true), false)._policies.getPermanentPolicies();
			// With createPolicies set, exactly two permanent policies are expected, GuardToDMComm
			// first.
			assertEquals(2, permanent.size());
			assertEquals("GuardToDMComm", ((PolicyInformation)permanent.get(0)).getName());
			assertEquals("DMtoGuardComm", ((PolicyInformation)permanent.get(1)).getName());
		}
		finally {
			System.clearProperty("safe.guard.NodeGuard.createPolicies");
		}
	}
}
