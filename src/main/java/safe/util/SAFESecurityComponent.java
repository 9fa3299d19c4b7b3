package safe.util;

import java.lang.reflect.Constructor;
import java.util.List;

import org.cougaar.core.component.BindingSite;
import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.logging.NullLoggingServiceImpl;
import org.cougaar.core.node.NodeControlService;
import org.cougaar.core.service.LoggingService;

public final class SAFESecurityComponent extends SecurityComponent
{
	/** The real Guard component */
	protected Object guard = null;

	/** The BindingSite of the component. */
	protected BindingSite bindingSite = null;

	private String _policyManagerUIC = null;
	private String _domainName = null;

	/**
	 * Starts as a null logging service so setParameter can log before load swaps in the broker's
	 * service.
	 */
	private LoggingService _log = NullLoggingServiceImpl.getLoggingService();
	
	/**
	 * Constructor. Do nothing
	 */
	public SAFESecurityComponent() 
	{
	}

	/**
	 * Set the Parameter of this component.
	 *
	 *  @param o an Object expected to be a List of Strings.
	 */
	public void setParameter(Object o) 
	{
		// A non-List throws. A List of the wrong size only warns and leaves both names null, so
		// load later skips the Guard.
		if (!(o instanceof List))
		{
			throw new IllegalArgumentException("Expecting a List argument to setParameter");
		} 
		else 
		{
			List l = (List)o;
			if (l.size() != 2)
			{
				if (_log.isWarnEnabled())
				{
					_log.warn(getClass().getName() + " should take 2 parameters, got " + l.size() + ". Fix configuration file");
				}
			} 
			else 
			{
				_policyManagerUIC = (String)l.get(0);
				_domainName = (String)l.get(1);
				if (_log.isDebugEnabled()) 
				{
					_log.debug("setParameter: policyManagerUIC = " + _policyManagerUIC);
					_log.debug("setParameter: domainName = " + _domainName);
				}
			}
		}
	}
	/**
	 * Method called by the binding infrastructure to set the BindingSite of 
	 * the component.
	 *
	 * @param bs the Binding Site
	 */
	public void setBindingSite(BindingSite bs) 
	{
		// Must be called before load, which dereferences bindingSite to get the ServiceBroker.
		bindingSite = bs;
	}

	/**
	 * Load the component. The super class's load is called, the needed
	 * services are obtained and the NodeGuard is loaded and instantiated.
	 */
	public void load() 
	{
		// Steps run in order; a missing NodeControlService or root broker returns early and no
		// Guard is created.
		super.load();

		// Get the ServiceBroker of the component.
		ServiceBroker sb = bindingSite.getServiceBroker();
	
		// Use the ServiceBroker to get the LoggingService of the component
		_log = (LoggingService) sb.getService(this, LoggingService.class, null);
		
		NodeControlService ncs = (NodeControlService)
			sb.getService(this, NodeControlService.class, null);
		if (ncs == null) {
			_log.error("SAFESecurityComponent: ERROR : unable to get NodeControlService");
			return;
		}
	
		// Get the ServiceBroker of the Top Level component
		ServiceBroker rootSb = ncs.getRootServiceBroker();
		if (rootSb == null) {
			_log.error("SAFESecurityComponent: ERROR : root ServiceBroker is null!");
			return;
		}
	
		// The warning mentions domainManagerName, but the check is on the first parameter, the
		// policy manager name.
		if (_policyManagerUIC == null) {
			_log.warn("Parameter domainManagerName is not set... Proceeding without Guard!");
		} else {
			_log.info("Creating Guard");
			try {
				// Get the Guard class and Find its constructor 
				Class nodeGuardClass = Class.forName("safe.guard.NodeGuard");
				Constructor nodeGuardConstructor = 
							nodeGuardClass.getConstructor(
									new Class [] {String.class, String.class, ServiceBroker.class, ServiceBroker.class});
	
				// Create an instance of the NodeGuard
				guard = nodeGuardConstructor.newInstance(
									new Object [] {_policyManagerUIC, _domainName, sb, rootSb});
			} catch (Exception e) {
				_log.error("Error while loading NodeGuard", e);
			}
		}
	}

	/**
	 * Set state information after loading.
	 * @param loadState state information to restore.
	 */
	public void setState(Object loadState) {}

	/**
	 * Get state information for persistence/mobility.
	 * @return Object
	 */
	public Object getState() { return null; }

	/**
	 * Unloads the component.
	 */
	public synchronized void unload() 
	{
		super.unload();
	}
}
