// Stand-in for Cougaar's ConfigFinder: parses a configuration file with the JDK's DOM parser.
package org.cougaar.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ConfigFinder
{
	private static ConfigFinder _instance = new ConfigFinder();

	public static ConfigFinder getInstance() { return _instance; }

	/** Null when there is no such file; a malformed file throws. */
	public Document parseXMLConfigFile(String filename) throws Exception
	{
		File file = new File(filename);
		if (!file.isFile()) {
			return null;
		}
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}
}
