// Stand-in for Cougaar's PolicyBootstrapperService: holds the boot policies given to it per
// action type and a default modality.
package org.cougaar.core.security.services.util;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import kaos.core.util.PolicyMsg;

public class PolicyBootstrapperService
{
	private Hashtable _bootPolicies = new Hashtable();
	private boolean _defaultModality;

	public PolicyBootstrapperService(boolean defaultModality)
	{
		_defaultModality = defaultModality;
	}

	public void addBootPolicy(String type, PolicyMsg policy)
	{
		if (!_bootPolicies.containsKey(type)) {
			_bootPolicies.put(type, new Vector());
		}
		((Vector)_bootPolicies.get(type)).addElement(policy);
	}

	/** An empty list for a type with no boot policies. */
	public List getBootPolicies(String type)
	{
		List policies = (List)_bootPolicies.get(type);
		return (policies == null) ? new Vector() : new Vector(policies);
	}

	public boolean getDefaultModality() { return _defaultModality; }
}
