// Stand-in for Cougaar's Logger: the logging calls that the project makes.
package org.cougaar.util.log;

public interface Logger
{
	boolean isDebugEnabled();
	boolean isInfoEnabled();
	boolean isWarnEnabled();
	void debug(String message);
	void info(String message);
	void warn(String message);
	void error(String message);
	void error(String message, Throwable throwable);
	void fatal(String message);
}
