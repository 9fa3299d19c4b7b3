// Stand-in for Cougaar's BlackboardService: an in-memory blackboard whose transactions only mark
// where the node's would begin and end.
package org.cougaar.core.service;

import java.util.Iterator;
import java.util.Vector;

import org.cougaar.util.UnaryPredicate;

public class BlackboardService
{
	private Vector _objects = new Vector();

	public void openTransaction() {}
	public void closeTransactionDontReset() {}

	/** The objects that match, in the order they were published. */
	public Vector query(UnaryPredicate predicate)
	{
		Vector result = new Vector();
		Iterator it = new Vector(_objects).iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (predicate.execute(o)) {
				result.addElement(o);
			}
		}
		return result;
	}

	public void publishAdd(Object o) { _objects.addElement(o); }
	public void publishRemove(Object o) { _objects.removeElement(o); }
}
