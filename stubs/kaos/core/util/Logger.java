// Stand-in for KAoS's Logger: hands the KAoS stand-ins' log lines to the Log that was set.
package kaos.core.util;

public class Logger
{
	private static Log _log;

	public static void setLog(Log log)
	{
		_log = log;
	}

	/** Nothing is logged until a Log is set. */
	public static void logMessage(String message, int level)
	{
		if (_log != null) {
			_log.logMessage(message, level);
		}
	}
}
