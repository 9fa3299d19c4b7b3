// Stand-in for Cougaar's GenericStateModelAdapter: the load and unload steps.
package org.cougaar.util;

public abstract class GenericStateModelAdapter
{
	public void load() {}
	public void unload() {}
}
