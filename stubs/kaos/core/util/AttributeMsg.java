// Stand-in for KAoS's AttributeMsg: a named value of a policy.
package kaos.core.util;

import java.io.Serializable;

public class AttributeMsg implements Serializable
{
	private String _name;
	private Object _value;

	public AttributeMsg(String name, Object value)
	{
		_name = name;
		_value = value;
	}

	public String getName() { return _name; }
}
