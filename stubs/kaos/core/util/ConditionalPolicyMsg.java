// Stand-in for KAoS's ConditionalPolicyMsg: a policy message that applies under a condition.
package kaos.core.util;

import java.io.Serializable;

public class ConditionalPolicyMsg implements Serializable
{
}
