// Stand-in for Cougaar's LoggingService: prints each message with its level.
package org.cougaar.core.service;

import org.cougaar.util.log.Logger;

/**
 * Unlike Cougaar's interface, this stub class enables all levels and prints to standard output.
 */
public class LoggingService implements Logger
{
	public boolean isDebugEnabled() { return true; }
	public boolean isInfoEnabled() { return true; }
	public boolean isWarnEnabled() { return true; }
	public void debug(String message) { log("DEBUG", message); }
	public void info(String message) { log("INFO", message); }
	public void warn(String message) { log("WARN", message); }
	public void error(String message) { log("ERROR", message); }
	public void error(String message, Throwable throwable) { log("ERROR", message + ": " + throwable); }
	public void fatal(String message) { log("FATAL", message); }

	protected void log(String level, String message)
	{
		System.out.println(level + " " + message);
	}
}
