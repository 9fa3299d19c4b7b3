// Stand-in for KAoS's GuardRetriever: the guard of this JVM.
package kaos.policy.guard;

public class GuardRetriever
{
	private static KAoSGuard _guard;

	public static void setGuard(KAoSGuard guard) { _guard = guard; }
	public static KAoSGuard getGuard() { return _guard; }
}
