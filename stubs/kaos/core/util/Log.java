// Stand-in for KAoS's Log: where KAoS writes its log lines.
package kaos.core.util;

public interface Log
{
	void logMessage(String message, int level);
}
