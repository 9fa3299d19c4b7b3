/*
 * Serializable holder for a proposed policy update with added, changed and removed policy lists,
 * kept as the references passed in.
 */
package safe.util;

import java.io.Serializable;
import java.util.List;

public class ProposedPolicyUpdate implements Serializable
{
	public List _addedPolicies;
	public List _changedPolicies;
	public List _removedPolicies;
	
	public ProposedPolicyUpdate(List addedPolicies, List changedPolicies, List removedPolicies)
	{
		_addedPolicies = addedPolicies;
		_changedPolicies = changedPolicies;
		_removedPolicies = removedPolicies;
	}
}
