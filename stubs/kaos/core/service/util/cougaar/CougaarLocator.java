// Stand-in for KAoS's CougaarLocator: a Cougaar entity by its UIC, or no one in particular.
package kaos.core.service.util.cougaar;

import javax.agent.Locator;

public class CougaarLocator implements Locator
{
	private String _uic;

	public CougaarLocator() {}

	public CougaarLocator(String uic)
	{
		_uic = uic;
	}
}
