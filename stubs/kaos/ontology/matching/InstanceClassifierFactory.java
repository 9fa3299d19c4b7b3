// Stand-in for KAoS's InstanceClassifierFactory.
package kaos.ontology.matching;

public interface InstanceClassifierFactory
{
}
