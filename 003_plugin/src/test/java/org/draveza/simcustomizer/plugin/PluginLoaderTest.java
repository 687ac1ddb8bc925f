/*
 * Writes a plugins.zip into the working directory before the tests, deletes it after them, and
 * checks what PluginLoader makes of it. The zip holds two valid plugin descriptions, one without
 * its key attributes, a template beside the blue shirt's description, and a text file. The loader
 * is fetched on the event thread through loader. The tests check sorting, error reporting, the
 * parsed hex keys, and how parameters turn text defaults and edits into typed values.
 */
package org.draveza.simcustomizer.plugin;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads a plugins.zip written into the working directory, on the event thread as the loader
 * expects.
 */
public class PluginLoaderTest {

	/**
	 * A relative path, so the archive is created in whatever directory the tests run from.
	 */
	private static final File ZIP = new File("plugins.zip");

	@BeforeClass
	public static void writePlugins() throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ZIP))) {
			add(zip, "shirts/blue.plugin.xml", "<plugin name=\"blue shirt\" instance=\"0x1A\" instanceHigh=\"0x2\""
					+ " group=\"0x3\" type=\"0x0333406C\"><parameters>"
					+ "<parameter id=\"size\" type=\"java.lang.Integer\" default=\"4\"><description>Size</description></parameter>"
					+ "<parameter id=\"label\" type=\"java.lang.String\" default=\"hi\"><description>Label</description></parameter>"
					+ "<parameter id=\"shiny\" type=\"java.lang.Boolean\" default=\"TRUE\"><description>Finish</description></parameter>"
					+ "<parameter id=\"scale\" type=\"java.lang.Double\" default=\"1.5\"><description>Scale</description></parameter>"
					+ "</parameters></plugin>");
			add(zip, "shirts/blue.template.xml", "<template>blue</template>");
			// This entry has no instance, instanceHigh, group or type, so it must appear in the
			// loader's errors under its own entry name rather than as a plugin.
			add(zip, "broken.plugin.xml", "<plugin name=\"no keys\"/>");
			add(zip, "Alpha.plugin.xml", "<plugin name=\"alpha\" instance=\"0x1\" instanceHigh=\"0x0\" group=\"0x0\""
					+ " type=\"0x0\"/>");
			// Not named .plugin.xml, so it yields neither a plugin nor an error; the test below
			// expects exactly one error.
			add(zip, "readme.txt", "not a plugin");
		}
	}

	private static void add(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	@AfterClass
	public static void removePlugins() {
		ZIP.delete();
	}

	private static PluginLoader loader() throws Exception {
		PluginLoader[] loader = new PluginLoader[1];
		// invokeAndWait blocks until getInstance has run on the event thread; the one-element
		// array lets the lambda hand the result out.
		SwingUtilities.invokeAndWait(() -> loader[0] = PluginLoader.getInstance());
		return loader[0];
	}

	@Test
	public void loadsEveryPluginSortedByNameAndListsTheEntriesThatFail() throws Exception {
		PluginLoader loader = loader();
		List<Plugin> plugins = loader.getPlugins();
		assertEquals(2, plugins.size());
		// Ordered by the plugins' name attributes, so "alpha" comes before "blue shirt".
		assertEquals("alpha", plugins.get(0).getName());
		Plugin shirt = plugins.get(1);
		assertEquals("blue shirt", shirt.getName());
		assertEquals(0x1A, shirt.getInstance());
		assertEquals(0x2, shirt.getInstanceHigh());
		assertEquals(0x3, shirt.getGroup());
		assertEquals(0x0333406C, shirt.getType());
		assertEquals(4, shirt.getCustomizationParameters().size());
		assertEquals(1, loader.getErrors().size());
		assertTrue(loader.getErrors().get(0).startsWith("broken.plugin.xml - "));
	}

	@Test
	public void pluginGivesItsTemplateAndConvertsItsParametersByType() throws Exception {
		// Index 1 is the blue shirt, given the name order checked in the test above.
		Plugin shirt = loader().getPlugins().get(1);
		try (InputStream template = shirt.getTemplate()) {
			assertEquals("<template>blue</template>", new String(template.readAllBytes(), StandardCharsets.UTF_8));
		}

		CustomizationParameter size = shirt.getCustomizationParameter("size");
		assertEquals(Integer.valueOf(4), size.getDefaultValue());
		assertEquals(Boolean.TRUE, shirt.getCustomizationParameter("shiny").getDefaultValue());
		assertEquals(Double.valueOf(1.5), shirt.getCustomizationParameter("scale").getDefaultValue());
		assertEquals("hi", shirt.getCustomizationParameter("label").getDefaultValue());

		assertEquals("4", size.getValueAsString());
		size.setModifiedValueAsString("12");
		assertEquals(Integer.valueOf(12), size.getModifiedValue());
		assertEquals("12", size.getValueAsString());
		try {
			size.setModifiedValueAsString("twelve");
			fail("text that is not a number must be refused");
		} catch (RuntimeException expected) {
			// The rejected text must leave the previous value of 12 in place.
			assertEquals(Integer.valueOf(12), size.getModifiedValue());
		}

		List<CustomizationParameter> sorted = new ArrayList<>(shirt.getCustomizationParameters());
		Collections.sort(sorted);
		List<String> ids = new ArrayList<>();
		for (CustomizationParameter p : sorted) {
			ids.add(p.getId());
		}
		// This order follows the descriptions alphabetically (Finish, Label, Scale, Size) rather
		// than the ids.
		assertEquals(List.of("shiny", "label", "scale", "size"), ids);
	}
}
