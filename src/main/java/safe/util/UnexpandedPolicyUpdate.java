/*
 * Serializable holder for an unexpanded policy update: added, changed and removed policy lists
 * plus locators, kept as the references passed in.
 */
package safe.util;

import java.io.Serializable;
import java.util.List;

public class UnexpandedPolicyUpdate implements Serializable
{
	public List _addedPolicies;
	public List _changedPolicies;
	public List _removedPolicies;
	public List _locators;
	
	public UnexpandedPolicyUpdate(List addedPolicies, List changedPolicies, List removedPolicies, List locators)
	{
		_addedPolicies = addedPolicies;
		_changedPolicies = changedPolicies;
		_removedPolicies = removedPolicies;
		_locators = locators;
	}
}
