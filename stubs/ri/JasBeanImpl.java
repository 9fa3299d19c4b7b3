// Stand-in for the Java Agent Services JasBeanImpl: a JasBean kept in a map.
package ri;

import java.util.Hashtable;

import javax.agent.JasBean;

public class JasBeanImpl implements JasBean
{
	private Hashtable _entries = new Hashtable();

	public boolean containsKey(String key) { return _entries.containsKey(key); }
	public Object get(String key) { return _entries.get(key); }
	public void set(String key, Object value) { _entries.put(key, value); }
}
