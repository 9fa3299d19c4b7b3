/*
 * Serializable wrapper around a ConditionalPolicyMsg; the getter returns the same instance given
 * to the constructor.
 */
package safe.util;

import java.io.Serializable;

import kaos.core.util.ConditionalPolicyMsg;

public class UnexpandedConditionalPolicyMsg implements Serializable
{
	private ConditionalPolicyMsg _msg;

	public UnexpandedConditionalPolicyMsg(ConditionalPolicyMsg msg)
	{
		_msg = msg;
	}

	public ConditionalPolicyMsg getConditionalPolicyMsg()
	{
		return _msg;
	}
}
