/*
 * Serializable holder for a threat condition level, null until assigned.
 */
package safe.util;

import java.io.Serializable;

public class ThreatCon implements Serializable
{
	public String level = null;
}
