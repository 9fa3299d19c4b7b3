// Stand-in for Cougaar's MessageAddress: a node's or agent's name.
package org.cougaar.core.mts;

public class MessageAddress
{
	private String _address;

	public MessageAddress(String address)
	{
		_address = address;
	}

	public String toAddress() { return _address; }
}
