// Stand-in for Cougaar's NullLoggingServiceImpl: a LoggingService that prints nothing.
package org.cougaar.core.logging;

import org.cougaar.core.service.LoggingService;

public class NullLoggingServiceImpl extends LoggingService
{
	public static LoggingService getLoggingService() { return new NullLoggingServiceImpl(); }

	public boolean isDebugEnabled() { return false; }
	public boolean isInfoEnabled() { return false; }
	public boolean isWarnEnabled() { return false; }
	protected void log(String level, String message) {}
}
