// Stand-in for KAoS's PolicyMsg: a policy as the domain manager sends it.
package kaos.core.util;

import java.io.Serializable;
import java.util.Vector;

public class PolicyMsg implements Serializable
{
	private String _id;
	private String _name;
	private String _description;
	private String _type;
	private String _administrator;
	private Vector _subjects;
	private boolean _inForce;
	private Vector _attributes = new Vector();

	public PolicyMsg(String id, String name, String description, String type,
			String administrator, Vector subjects, boolean inForce)
	{
		_id = id;
		_name = name;
		_description = description;
		_type = type;
		_administrator = administrator;
		_subjects = subjects;
		_inForce = inForce;
	}

	public String getId() { return _id; }
	public String getName() { return _name; }
	public String getDescription() { return _description; }
	public String getType() { return _type; }
	public String getAdministrator() { return _administrator; }
	public Vector getSubjects() { return _subjects; }
	public boolean isInForce() { return _inForce; }
	public Vector getAttributes() { return _attributes; }

	/** Replaces an attribute of the same name. */
	public void setAttribute(AttributeMsg attribute)
	{
		for (int i = 0; i < _attributes.size(); i++) {
			if (((AttributeMsg)_attributes.elementAt(i)).getName().equals(attribute.getName())) {
				_attributes.setElementAt(attribute, i);
				return;
			}
		}
		_attributes.addElement(attribute);
	}
}
