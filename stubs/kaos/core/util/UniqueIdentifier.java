// Stand-in for KAoS's UniqueIdentifier: a new id on each call.
package kaos.core.util;

import java.util.UUID;

public class UniqueIdentifier
{
	public static String GenerateUID()
	{
		return UUID.randomUUID().toString();
	}
}
