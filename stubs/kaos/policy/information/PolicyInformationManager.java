// Stand-in for KAoS's PolicyInformationManager: reads policies from builders and keeps a guard's
// permanent ones.
package kaos.policy.information;

import java.util.List;
import java.util.Vector;

import kaos.policy.util.DAMLPolicyBuilderImpl;

public class PolicyInformationManager
{
	private Vector _permanentPolicies = new Vector();

	public static PolicyInformation readPolicyFromBuilder(DAMLPolicyBuilderImpl builder)
	{
		return new PolicyInformation(builder.getPolicyName(), builder.toString());
	}

	public void addPermanentPolicy(PolicyInformation policy)
	{
		_permanentPolicies.addElement(policy);
	}

	public List getPermanentPolicies() { return new Vector(_permanentPolicies); }
}
