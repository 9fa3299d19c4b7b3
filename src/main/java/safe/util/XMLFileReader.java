/*
 * Parses a named XML configuration file through Cougaar's ConfigFinder, returning the Document or
 * null; failures are printed rather than thrown.
 */
package safe.util;

import org.cougaar.util.ConfigFinder;
import org.w3c.dom.Document;

public class XMLFileReader { 

	public static Document getDocumentForFile(String filename)
	{
		Document doc = null;
		ConfigFinder configFinder = ConfigFinder.getInstance();

		try {
			doc = configFinder.parseXMLConfigFile(filename);
			if (doc == null) {
				System.err.println("XML parser could not handle file " + filename);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return(doc);
	}
}
