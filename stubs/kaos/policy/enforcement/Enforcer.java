// Stand-in for KAoS's Enforcer.
package kaos.policy.enforcement;

public interface Enforcer
{
}
