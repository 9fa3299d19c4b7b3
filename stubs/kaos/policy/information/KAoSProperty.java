// Stand-in for KAoS's KAoSProperty: the classifier factory that every property uses.
package kaos.policy.information;

import kaos.ontology.matching.InstanceClassifierFactory;

public class KAoSProperty
{
	public static InstanceClassifierFactory myInstanceClassifierFactory;
}
