/*
 * Supplies KAoS services backed by a Cougaar ServiceBroker. The directory proxy is built from
 * entries in the entity's JasBean. The transport system is created from the broker on first use
 * and reused, and the preferred message transport service is taken from it. Each call to the
 * naming getter returns a new naming service. The directory and transport getters can return null,
 * so callers must check.
 */
package safe.util;

import javax.agent.JasBean;
import javax.agent.Locator;
import javax.agent.service.Service;
import javax.agent.service.ServiceException;
import javax.agent.service.ServiceFailure;
import javax.agent.service.ServiceProperties;
import javax.agent.service.directory.AgentDirectoryService;
import javax.agent.service.naming.AgentNamingService;
import javax.agent.service.transport.MessageTransportService;
import javax.agent.service.transport.TransportSystem;

import kaos.core.service.KAoSServiceRoot;
import kaos.core.service.directory.KAoSEntityDescription;
import kaos.core.service.directory.cougaar.CougaarAgentDirectoryServiceProxy;
import kaos.core.service.naming.KAoSAgentNamingService;
import kaos.core.service.transport.cougaar.CougaarTransportSystem;
import kaos.core.service.util.cougaar.CougaarLocator;

import org.cougaar.core.component.ServiceBroker;

public class CougaarServiceRoot implements KAoSServiceRoot {

	/**
	 * Keys looked up in the entity info bean: the locator key must be present for a directory
	 * proxy to be built, while the nickname key is optional.
	 */
	public static final String DOMAIN_MANAGER_LOCATOR = "dmLocator";
	public static final String DOMAIN_MANAGER_NICKNAME = "dmNickname";
	
	private ServiceBroker _sb;
	private TransportSystem _transportSystem;
	private JasBean _entityInfo;
	
	public CougaarServiceRoot (ServiceBroker sb, JasBean entityInfo)
	{
		_sb = sb;
		_entityInfo = entityInfo;
	}

	
	/**
	 * Returns null when entity info is null or lacks the locator key; otherwise builds the proxy
	 * and initializes it with the stored nickname, or "noNickname" when none is set.
	 */
	public AgentDirectoryService getAgentDirectoryService() 
	{
		CougaarAgentDirectoryServiceProxy proxy = null;
		if (_entityInfo != null) {
			if (_entityInfo.containsKey(DOMAIN_MANAGER_LOCATOR)) {
				Locator dmLocator = (Locator)_entityInfo.get(DOMAIN_MANAGER_LOCATOR);
		        proxy = new CougaarAgentDirectoryServiceProxy(this, dmLocator, _entityInfo);
				String dmNickname = "noNickname";
				if (_entityInfo.containsKey(DOMAIN_MANAGER_NICKNAME)) {
					dmNickname = (String)_entityInfo.get(DOMAIN_MANAGER_NICKNAME);
				}
				proxy.initialize(dmNickname);
			}
		}
		return(proxy);
	}

	public MessageTransportService getPreferredMessageTransportService()
	{
		MessageTransportService mts = null;
		// Any exception, including one thrown while first creating the transport system, is
		// printed and null is returned.
		try {
			mts = getTransportSystem().getMessageTransportService(new CougaarLocator());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return(mts);
	}
	
	public KAoSEntityDescription setLocatorForDescription(KAoSEntityDescription desc, Locator locator)
	{
		desc.addLocator(locator);
		return desc;
	}
	
	public AgentNamingService getAgentNamingService()
	{
		return(new KAoSAgentNamingService());
	}

	/**
	 * Built from the broker on the first call, then the same instance is returned afterwards.
	 */
	public TransportSystem getTransportSystem()
	{
		if (_transportSystem == null) {
			_transportSystem = new CougaarTransportSystem(_sb);
		}
		return(_transportSystem);
	}
	
	/**
	 * Both getService overloads return null for every argument.
	 */
	public Service getService(String type)
	{
		return(null);
	}
		
	public Service getService(ServiceProperties env) throws ServiceException, ServiceFailure
	{
		return(null);
	}
	
}
