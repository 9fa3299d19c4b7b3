// Stand-in for KAoS's EnforcerFactory.
package kaos.policy.enforcement;

public interface EnforcerFactory
{
}
