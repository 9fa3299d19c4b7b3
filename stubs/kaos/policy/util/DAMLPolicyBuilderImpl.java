// Stand-in for KAoS's DAMLPolicyBuilderImpl: collects the parts of one policy.
package kaos.policy.util;

import kaos.ontology.util.KAoSClassBuilderImpl;

public class DAMLPolicyBuilderImpl
{
	private String _policyID;
	private String _modality;
	private String _policyName;
	private int _priority;
	private KAoSClassBuilderImpl _controls;

	public void setPolicyIDAndModalityType(String policyID, String modality)
	{
		_policyID = policyID;
		_modality = modality;
	}

	public void setPolicyName(String name) { _policyName = name; }
	public String getPolicyName() { return _policyName; }
	public void setPriority(int priority) { _priority = priority; }
	public void setControlsActionClass(KAoSClassBuilderImpl controls) { _controls = controls; }

	public String toString()
	{
		return _policyID + " " + _policyName + " " + _modality + " priority=" + _priority + " controls " + _controls;
	}
}
