/*
 * Runs a one-node run of the security component. main builds a node broker with nodeServices and
 * offers the boot policies from bootstrapper, then loads the component with load. It registers an
 * agent enforcer and a node enforcer, offers the blackboard and waits with settle for the guard's
 * threads. It then sends one policy update that adds, changes and removes a policy, and prints
 * what the domain manager holds, the blackboard's policies, the allowable values and the guard's
 * permanent policies. The static helpers are public because both test classes build their nodes
 * with them.
 */
package safe.example;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import kaos.core.service.directory.cougaar.CougaarAgentDirectoryServiceProxy;
import kaos.core.util.AttributeMsg;
import kaos.core.util.PolicyMsg;
import kaos.ontology.repository.ActionInstanceDescription;
import kaos.policy.guard.GuardRetriever;
import kaos.policy.guard.KAoSGuard;

import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.component.ServiceProvider;
import org.cougaar.core.mts.MessageAddress;
import org.cougaar.core.node.NodeControlService;
import org.cougaar.core.node.NodeIdentificationService;
import org.cougaar.core.security.services.util.PolicyBootstrapperService;
import org.cougaar.core.service.BlackboardService;
import org.cougaar.core.service.EventService;
import org.cougaar.core.service.LoggingService;
import org.cougaar.util.UnaryPredicate;

import safe.enforcer.AgentEnforcer;
import safe.enforcer.NodeEnforcer;
import safe.guard.EnforcerManagerService;
import safe.util.SAFESecurityComponent;

/**
 * Does a node's part for the security component: offers the node's services, loads the component,
 * registers enforcers, passes on a policy update as the domain manager would and prints what comes
 * back. Its arguments are the component's parameters: the policy manager and domain names.
 */
public class NodeExample
{
	/**
	 * This one action type is used for the boot policies in bootstrapper and for every enforcer
	 * registered here and in the tests.
	 */
	public static final String ACTION_TYPE = "http://ontology.coginst.uwf.edu/Action.daml#EncryptedCommunicationAction";

	public static final UnaryPredicate POLICIES = o -> o instanceof PolicyMsg;

	public static void main(String[] args) throws Exception
	{
		ServiceBroker sb = nodeServices("ExampleNode", new ServiceBroker());
		// The bootstrapper goes on the broker before the component loads. With true as its
		// modality, the tests expect every value asked about to be allowed.
		offer(sb, PolicyBootstrapperService.class, bootstrapper(true));

		load(sb, Arrays.asList(args));
		KAoSGuard guard = GuardRetriever.getGuard();
		if (guard == null) {
			System.out.println("No guard was loaded.");
			return;
		}

		AgentEnforcer agent = new AgentEnforcer("ExampleAgent-1", "ExampleAgent");
		// The enforcer is passed as the requestor of the service, and ems is kept so it can be
		// asked for allowable values later.
		EnforcerManagerService ems = (EnforcerManagerService)sb.getService(agent, EnforcerManagerService.class, null);
		ems.registerEnforcer(agent, ACTION_TYPE, new Vector());
		// The node enforcer is registered after the agent, yet the tests expect the domain manager
		// to list the node first once the blackboard is offered.
		NodeEnforcer node = new NodeEnforcer();
		((EnforcerManagerService)sb.getService(node, EnforcerManagerService.class, null))
			.registerEnforcer(node, ACTION_TYPE, new Vector());

		BlackboardService blackboard = new BlackboardService();
		offer(sb, BlackboardService.class, blackboard);
		// The blackboard is offered only after both registrations, and settle waits for the
		// guard's threads, so the boot policies are on it before it is read.
		settle();

		// The plain boot policy is looked up by name because the tests find its blackboard copy
		// under an id other than boot-plain. If several policies share the name, the last one the
		// iterator gives is kept.
		PolicyMsg plain = null;
		Iterator it = blackboard.query(POLICIES).iterator();
		while (it.hasNext()) {
			PolicyMsg p = (PolicyMsg)it.next();
			if (p.getName().equals("BootWithoutInformation")) {
				plain = p;
			}
		}
		// One update adds dm-added, gives boot-informed a new name under the same id, and removes
		// the plain boot policy found above.
		guard.updatePolicies(Arrays.asList(policy("dm-added", "AddedByDomainManager")),
			Arrays.asList(policy("boot-informed", "BootWithInformationChanged")), Arrays.asList(plain));
		// TreeSets keep both value sets sorted, so the printed sets come out in a fixed order.
		TreeSet values = new TreeSet(Arrays.asList("AgentA", "AgentB", "AgentC"));
		TreeSet allowed = new TreeSet(ems.getAllowableValuesForActionSingleTim(
			"http://ontology.coginst.uwf.edu/Action.daml#hasDestination", new ActionInstanceDescription(), values));
		// Waits again so the threads started by the update are done before the blackboard is
		// printed.
		settle();

		// args[0] is the first component parameter, the domain manager name, which is also the key
		// under which the directory proxy keeps its registrations.
		System.out.println("Domain manager " + args[0] + " holds:");
		print(CougaarAgentDirectoryServiceProxy.getRegistered(args[0]));
		System.out.println("Policies on the blackboard:");
		print(policies(blackboard));
		System.out.println("Allowable values of " + values + ": " + allowed);
		System.out.println("Permanent policies of the guard: " + guard._policies.getPermanentPolicies().size());
		print(guard._policies.getPermanentPolicies());
	}

	/** The node's services: logging, its name, its control with the root broker, and events. */
	public static ServiceBroker nodeServices(String nodeName, ServiceBroker rootSb)
	{
		ServiceBroker sb = new ServiceBroker();
		offer(sb, LoggingService.class, new LoggingService());
		// The node name becomes the node's message address; the tests expect the domain manager to
		// list the node under this name.
		offer(sb, NodeIdentificationService.class, (NodeIdentificationService)() -> new MessageAddress(nodeName));
		// The component gets rootSb as the root broker. The tests show that a null one leaves no
		// guard and no EnforcerManagerService.
		offer(sb, NodeControlService.class, (NodeControlService)() -> rootSb);
		offer(sb, EventService.class, new EventService());
		return sb;
	}

	/** Two boot policies for ACTION_TYPE, one with a POLICY_INFORMATION attribute, one without. */
	public static PolicyBootstrapperService bootstrapper(boolean defaultModality)
	{
		PolicyBootstrapperService bootstrapper = new PolicyBootstrapperService(defaultModality);
		PolicyMsg informed = policy("boot-informed", "BootWithInformation");
		informed.setAttribute(new AttributeMsg("POLICY_INFORMATION", "given by the bootstrapper"));
		bootstrapper.addBootPolicy(ACTION_TYPE, informed);
		bootstrapper.addBootPolicy(ACTION_TYPE, policy("boot-plain", "BootWithoutInformation"));
		return bootstrapper;
	}

	public static void offer(ServiceBroker sb, Class serviceClass, Object service)
	{
		sb.addService(serviceClass, new ServiceProvider() {
				// Every request gets the same object whatever the requestor or class, and a
				// release does nothing, so one instance is shared by everyone using the broker.
				public Object getService(ServiceBroker broker, Object requestor, Class c) { return service; }
				public void releaseService(ServiceBroker broker, Object requestor, Class c, Object s) {}
			});
	}

	/** Loads the component as a node does: by its class name, with its parameters and binding site. */
	public static SAFESecurityComponent load(ServiceBroker sb, List parameters) throws Exception
	{
		SAFESecurityComponent component = (SAFESecurityComponent)
			Class.forName("safe.util.SAFESecurityComponent").getDeclaredConstructor().newInstance();
		component.setParameter(parameters);
		// The parameters and the binding site are both set before load, which reads them; the
		// tests show that one parameter alone leaves no guard.
		component.setBindingSite(() -> sb);
		component.load();
		return component;
	}

	public static PolicyMsg policy(String id, String name)
	{
		return new PolicyMsg(id, name, name, "http://ontology.coginst.uwf.edu/Policy.daml#PosAuthorizationPolicy",
			"ExampleAdministrator", new Vector(), true);
	}

	/** The id and name of each policy on the blackboard. */
	public static List policies(BlackboardService blackboard)
	{
		List result = new Vector();
		Iterator it = blackboard.query(POLICIES).iterator();
		while (it.hasNext()) {
			PolicyMsg policy = (PolicyMsg)it.next();
			// Each entry has the form "id name", which is what the tests compare against, in the
			// order the query returns.
			result.add(policy.getId() + " " + policy.getName());
		}
		return result;
	}

	/** Waits, at most ten seconds, until the threads that the guard started have ended. */
	public static void settle() throws InterruptedException
	{
		// The check runs before each 10 ms sleep, so it returns at once when no guard thread is
		// running. The bound of 1000 tries gives 1000 × 10 ms = 10 s at most.
		for (int i = 0; i < 1000 && guardThreadsRun(); i++) {
			Thread.sleep(10);
		}
	}

	private static boolean guardThreadsRun()
	{
		Iterator it = Thread.getAllStackTraces().keySet().iterator();
		while (it.hasNext()) {
			Thread t = (Thread)it.next();
			// A thread counts as the guard's if its class name starts with safe.guard.NodeGuard,
			// which also covers nested classes such as NodeGuard$1, or if its name starts with
			// NodeGuard.
			if (t.getClass().getName().startsWith("safe.guard.NodeGuard") || t.getName().startsWith("NodeGuard")) {
				return true;
			}
		}
		return false;
	}

	private static void print(List items)
	{
		Iterator it = items.iterator();
		while (it.hasNext()) {
			// Each item goes on its own line indented by two spaces; an empty list prints nothing.
			System.out.println("  " + it.next());
		}
	}
}
