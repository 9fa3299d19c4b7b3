// Stand-in for KAoS's KAoSClassBuilderImpl: an action class with the ranges of its properties.
package kaos.ontology.util;

import java.util.Hashtable;
import java.util.Vector;

public class KAoSClassBuilderImpl
{
	private String _className;
	private Hashtable _rangeClasses = new Hashtable();
	private Hashtable _rangeInstances = new Hashtable();

	public KAoSClassBuilderImpl(String className)
	{
		_className = className;
	}

	public void setPropertyRangeClass(String property, String rangeClass)
	{
		_rangeClasses.put(property, rangeClass);
	}

	public void addPropertyRangeInstance(String property, String instance)
	{
		if (!_rangeInstances.containsKey(property)) {
			_rangeInstances.put(property, new Vector());
		}
		((Vector)_rangeInstances.get(property)).addElement(instance);
	}

	public String toString()
	{
		return _className + " classes=" + _rangeClasses + " instances=" + _rangeInstances;
	}
}
