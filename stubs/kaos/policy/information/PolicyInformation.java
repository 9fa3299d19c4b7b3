// Stand-in for KAoS's PolicyInformation: a policy as the guard holds it.
package kaos.policy.information;

public class PolicyInformation
{
	private String _name;
	private String _description;

	public PolicyInformation(String name, String description)
	{
		_name = name;
		_description = description;
	}

	public String getName() { return _name; }
	public String toString() { return _description; }
}
