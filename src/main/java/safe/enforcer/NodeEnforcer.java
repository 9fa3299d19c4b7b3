package safe.enforcer;

import kaos.policy.enforcement.Enforcer;

/**
 * The Enforcer of the node itself.
 */
public class NodeEnforcer implements Enforcer
{
}
