// Stand-in for KAoS's ActionInstanceDescription: an action that an enforcer asks about.
package kaos.ontology.repository;

public class ActionInstanceDescription
{
}
