// Stand-in for KAoS's VMIDGenerator: one id for this JVM.
package kaos.core.util;

public class VMIDGenerator
{
	private static VMIDGenerator _instance = new VMIDGenerator();
	private String _vmID = UniqueIdentifier.GenerateUID();

	public static VMIDGenerator getInstance() { return _instance; }

	public String vmID() { return _vmID; }
}
