package safe.util;

import kaos.core.util.Log;

import org.cougaar.util.log.Logger;

public class CougaarLog implements Log
{
	/**
	 * The logger this instance was created with.
	 */
	private Logger _logger;

	public CougaarLog(Logger logger)
	{
		_logger = logger;
	}
	
	// level 1 logs at info, level 2 and any other level log at debug
	public void logMessage(String message, int level)
	{
		if (level == 1) 
		{
			if (_logger.isInfoEnabled()) {
				_logger.info(message);
			}
		}
		else if (level == 2) {
			if (_logger.isDebugEnabled()) {
				_logger.debug(message);
			}
		}
		else {
			if (_logger.isDebugEnabled()) {
				_logger.debug(message);
			}
		}			
	}

}
