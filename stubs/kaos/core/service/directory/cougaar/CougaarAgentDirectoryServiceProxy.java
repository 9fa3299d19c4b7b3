// Stand-in for KAoS's directory proxy to the domain manager: keeps in this JVM what is registered
// with each domain manager, by its nickname, so that it can be read back.
package kaos.core.service.directory.cougaar;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.agent.JasBean;
import javax.agent.Locator;
import javax.agent.service.directory.AgentDirectoryService;

import kaos.core.service.KAoSServiceRoot;
import kaos.core.service.directory.KAoSEntityDescription;
import kaos.core.util.Logger;

public class CougaarAgentDirectoryServiceProxy implements AgentDirectoryService
{
	private static Hashtable _registered = new Hashtable();
	private String _dmNickname;

	public CougaarAgentDirectoryServiceProxy(KAoSServiceRoot sr, Locator dmLocator, JasBean entityInfo) {}

	public void initialize(String dmNickname)
	{
		_dmNickname = dmNickname;
	}

	public void register(KAoSEntityDescription description)
	{
		synchronized (_registered) {
			if (!_registered.containsKey(_dmNickname)) {
				_registered.put(_dmNickname, new Vector());
			}
			((Vector)_registered.get(_dmNickname)).addElement(description);
		}
		Logger.logMessage("Registered " + description.getEntityNameAsString() + " with " + _dmNickname, 1);
	}

	/** What the domain manager of that nickname holds, in the order it was registered. */
	public static List getRegistered(String dmNickname)
	{
		synchronized (_registered) {
			Vector registered = (Vector)_registered.get(dmNickname);
			return (registered == null) ? new Vector() : new Vector(registered);
		}
	}

	/** No ontology here: a class is its own only super class. */
	public Set getSuperClassesOf(String className)
	{
		Set superClasses = new HashSet();
		superClasses.add(className);
		return superClasses;
	}
}
