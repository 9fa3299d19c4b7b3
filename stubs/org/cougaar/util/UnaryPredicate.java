// Stand-in for Cougaar's UnaryPredicate.
package org.cougaar.util;

public interface UnaryPredicate
{
	boolean execute(Object o);
}
