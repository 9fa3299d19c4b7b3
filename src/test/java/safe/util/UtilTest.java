/*
 * Tests three helpers one by one: CougaarServiceRoot, CougaarLog and XMLFileReader.
 */
package safe.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.service.LoggingService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ri.JasBeanImpl;

public class UtilTest
{
	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void serviceRootNeedsDmLocatorAndKeepsItsTransportSystem()
	{
		CougaarServiceRoot root = new CougaarServiceRoot(new ServiceBroker(), new JasBeanImpl());

		// A root built on a plain JasBeanImpl is expected to give no directory service, but the
		// same transport system object on every call.
		assertNull(root.getAgentDirectoryService());
		assertSame(root.getTransportSystem(), root.getTransportSystem());
	}

	@Test
	public void cougaarLogWritesLevelOneAtInfoAndOtherLevelsAtDebug()
	{
		final Vector lines = new Vector();
		// This subclass overrides the protected log method to collect "level message" lines
		// instead of writing them.
		CougaarLog log = new CougaarLog(new LoggingService() {
				protected void log(String level, String message) { lines.addElement(level + " " + message); }
			});
		log.logMessage("one", 1);
		log.logMessage("two", 2);
		log.logMessage("three", 3);

		// Level 1 is expected at INFO, and levels 2 and 3 at DEBUG.
		assertTrue(lines.toString(), lines.contains("INFO one"));
		assertTrue(lines.toString(), lines.contains("DEBUG two"));
		assertTrue(lines.toString(), lines.contains("DEBUG three"));
	}

	@Test
	public void xmlFileReaderGivesDocumentOrNull() throws Exception
	{
		File good = _folder.newFile("good.xml");
		Files.writeString(good.toPath(), "<policies><policy/></policies>");
		File bad = _folder.newFile("bad.xml");
		Files.writeString(bad.toPath(), "<policies>");

		assertEquals("policies", XMLFileReader.getDocumentForFile(good.getPath()).getDocumentElement().getTagName());
		// An unclosed root element and a file that doesn't exist both give null rather than an
		// exception.
		assertNull(XMLFileReader.getDocumentForFile(bad.getPath()));
		assertNull(XMLFileReader.getDocumentForFile(new File(_folder.getRoot(), "missing.xml").getPath()));
	}
}
