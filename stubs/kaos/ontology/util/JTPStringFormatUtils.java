// Stand-in for KAoS's JTPStringFormatUtils: a class name to and from the reasoner's bracketed form.
package kaos.ontology.util;

public class JTPStringFormatUtils
{
	public static String convertStringToJTPFormat(String name)
	{
		return "<" + name + ">";
	}

	public static String convertJTPFormatToString(String jtpName)
	{
		return jtpName.substring(1, jtpName.length() - 1);
	}
}
