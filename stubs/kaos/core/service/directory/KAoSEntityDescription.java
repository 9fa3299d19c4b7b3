// Stand-in for KAoS's KAoSEntityDescription: what the domain manager is told of an entity.
package kaos.core.service.directory;

import java.util.List;
import java.util.Vector;

import javax.agent.Locator;

public class KAoSEntityDescription
{
	private String _entityName;
	private String _executionEnv;
	private String _hostAddress;
	private String _hostName;
	private Vector _guardIDs = new Vector();
	private Vector _domainNames = new Vector();
	private Vector _locators = new Vector();

	public void setEntityNameAsString(String name) { _entityName = name; }
	public String getEntityNameAsString() { return _entityName; }
	public void setExecutionEnv(String executionEnv) { _executionEnv = executionEnv; }
	public void setHostAddress(String hostAddress) { _hostAddress = hostAddress; }
	public void setHostName(String hostName) { _hostName = hostName; }
	public void addGuardID(String guardID) { _guardIDs.addElement(guardID); }
	/** The description's own list, not a copy. */
	public List getGuardIDs() { return _guardIDs; }
	public void addDomainName(String domainName) { _domainNames.addElement(domainName); }
	public void addLocator(Locator locator) { _locators.addElement(locator); }

	public String toString()
	{
		return _entityName + " host=" + _hostName + "/" + _hostAddress + " vm=" + _executionEnv
			+ " guards=" + _guardIDs + " domains=" + _domainNames;
	}
}
