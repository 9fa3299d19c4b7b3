// Stand-in for Cougaar's NodeIdentificationService.
package org.cougaar.core.node;

import org.cougaar.core.mts.MessageAddress;

public interface NodeIdentificationService
{
	MessageAddress getMessageAddress();
}
