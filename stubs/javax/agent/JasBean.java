// Stand-in for the Java Agent Services JasBean: named entries.
package javax.agent;

public interface JasBean
{
	boolean containsKey(String key);
	Object get(String key);
}
