/*
 * Tests the configuration reader and its helpers: the counts main prints, finding ie-config.xml
 * through the context class loader, dropping entries with unknown references or dependencies, and
 * building a sheet skeleton from a bean. Tests that change global state (System.out, the context
 * class loader, IEConstant.CLASS_PATH) restore it in a finally block, so later tests see the
 * defaults.
 */
package com.neusoft.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.xml.IEXmlReader;

public class IEXmlReaderTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void mainPrintsWhatTheConfigHolds() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			IEXmlReader.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The counts come from the default config: two workbooks, one CSV, two sheets, one
		// validation and one filter entry. %n matches the platform line separator that println
		// uses.
		assertEquals(String.format("WrokBook:2%nCSV     :1%nSheet   :2%nValidate:1%nFilter  :1%n"), printed.toString("UTF-8"));
	}

	@Test
	public void findsTheConfigInAFolderWithSpaces() throws Exception {
		File folder = temp.newFolder("配置 目录");
		Files.copy(new File(IEConstant.CLASS_PATH).toPath(), new File(folder, "ie-config.xml").toPath());
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		// With a null parent, this loader defines its own IEConstant, so that class's static state
		// is computed afresh under the new context loader.
		ClassLoader loader = new URLClassLoader(new URL[] { folder.toURI().toURL(),
				IEConstant.class.getProtectionDomain().getCodeSource().getLocation() }, null);
		Thread.currentThread().setContextClassLoader(loader);
		try {
			// The result must be the plain file path of the folder whose name has a space and
			// Chinese characters, not a URL-encoded form.
			String path = (String) loader.loadClass(IEConstant.class.getName()).getMethod("getIEConfigPath").invoke(null);
			assertEquals(new File(folder, "ie-config.xml").getPath(), path);
		} finally {
			Thread.currentThread().setContextClassLoader(context);
		}
	}

	@Test
	public void refusesUnknownReferencesAndDepends() throws Exception {
		String configPath = IEConstant.CLASS_PATH;
		// Points the reader at a config with bad entries. Only the good sheet and the workbook
		// depending on it survive, and no CSV entry is kept.
		IEConstant.CLASS_PATH = getClass().getResource("/ie-config-error.xml").getPath();
		try {
			IEXmlReader reader = new IEXmlReader();
			reader.read();
			assertEquals("[good]", reader.get_sheetMap().keySet().toString());
			assertEquals("[goodBook]", reader.get_workBookMap().keySet().toString());
			assertTrue(reader.getCSVConfigMap().isEmpty());
		} finally {
			IEConstant.CLASS_PATH = configPath;
		}
	}

	@Test
	public void generatesASheetSkeletonForABean() {
		String xml = IEReflection.generateIEXmlProperties(Person.class);
		// The skeleton puts ?????? in the sheet id, title and memo and sets properties to 7. Each
		// property's memo defaults to its name and gets an empty validate element, and every line
		// ends in CRLF.
		assertTrue(xml, xml.startsWith("\t<sheet id=\"??????\" properties=\"7\" title=\"??????\" memo=\"??????\" class=\"com.neusoft.ie.Person\">\r\n"
				+ "\t\t<property name=\"id\"\tmemo=\"id\">\r\n\t\t\t<validate></validate>\r\n\t\t</property>\r\n"));
		assertEquals(7, xml.split("<property ").length - 1);
		assertTrue(xml.endsWith("\t</sheet>\r\n"));
	}
}
