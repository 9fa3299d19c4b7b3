/*
 * Checks what loading the security component leaves on a node. With two parameters and full node
 * services, the component holds a NodeGuard, and EnforcerManagerService is offered on both the
 * node broker and the root broker. A non-List parameter throws IllegalArgumentException. One
 * parameter, a broker without node control, or a null root broker each leave the guard null, and a
 * null root broker also leaves EnforcerManagerService unoffered.
 */
package safe.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.service.LoggingService;
import org.junit.Test;

import safe.example.NodeExample;
import safe.guard.EnforcerManagerService;
import safe.guard.NodeGuard;

public class SAFESecurityComponentTest
{
	@Test
	public void loadOffersEnforcerManagerServiceOnNodeAndRootBroker() throws Exception
	{
		ServiceBroker rootSb = new ServiceBroker();
		ServiceBroker sb = NodeExample.nodeServices("LoadNode", rootSb);
		SAFESecurityComponent component = NodeExample.load(sb, Arrays.asList("LoadDM", "Domain"));

		assertTrue(component.guard instanceof NodeGuard);
		assertTrue(sb.hasService(EnforcerManagerService.class));
		assertTrue(rootSb.hasService(EnforcerManagerService.class));
	}

	@Test
	public void badParametersOrMissingNodeServicesLeaveNoGuard() throws Exception
	{
		try {
			new SAFESecurityComponent().setParameter("LoadDM");
			fail("a non-List parameter is taken");
		}
		catch (IllegalArgumentException e) {
		}
		assertNull(NodeExample.load(NodeExample.nodeServices("OneParameterNode", new ServiceBroker()),
			Arrays.asList("LoadDM")).guard);

		ServiceBroker noControl = new ServiceBroker();
		NodeExample.offer(noControl, LoggingService.class, new LoggingService());
		assertNull(NodeExample.load(noControl, Arrays.asList("LoadDM", "Domain")).guard);

		ServiceBroker noRoot = NodeExample.nodeServices("NoRootNode", null);
		assertNull(NodeExample.load(noRoot, Arrays.asList("LoadDM", "Domain")).guard);
		assertFalse(noRoot.hasService(EnforcerManagerService.class));
	}
}
