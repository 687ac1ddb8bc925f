/*
 * Runs the PackExtractor viewer end to end against two archives it writes itself, then lists,
 * previews and exports entries through the live Swing components. Both archives carry the same
 * five entries and differ only in display name, so tests sharing the one static window and list
 * still see the same entries after the open test switches to the second archive. Each button click
 * is posted to the event thread, which blocks in the dialogs it opens. Meanwhile the test thread
 * plays the user: it polls for the showing dialog and answers it, and the click helper waits for
 * the event thread to return.
 */
package com.norretor.packageextractor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the viewer on hand-made archives and works it as a user would: the test thread plays the
 * user who answers the dialogs that the event thread waits on.
 */
public class PackExtractorTest {

	/**
	 * One folder serves the whole class: it exists before start runs, holds both archives and the
	 * export outputs, and is removed after the last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * NAMES, TYPES, TAGS and BYTES are parallel, so index i describes one entry, and the list
	 * shows the entries in this order.
	 */
	private static final String[] NAMES = { "thumb.png", "Mysim.sim", "House.lot", "Look.preset", "Things.package" };
	private static final String[] TYPES = { "png", "sim", "lot", "preset", "dbpf" };
	/**
	 * Entries 0 and 4 add no metatags element, so they read back with null metatags; the sim and
	 * lot elements list their tags in a different order from the one the viewer shows.
	 */
	private static final String[] TAGS = { "",
			"<metatags><name>Bella</name><description>A sim</description><bio>Likes cats</bio><age>Adult</age>"
					+ "<species>Human</species><gender>Female</gender><fitness>0.5</fitness><weight>0.25</weight>"
					+ "<favcolor>Red</favcolor><favmusic>Pop</favmusic><favfood>Pie</favfood>"
					+ "<skintoneindex>0.75</skintoneindex><handedness>Left</handedness></metatags>",
			"<metatags><name>Cottage</name><description>Small</description><maxlevel>2</maxlevel><minlevel>0</minlevel>"
					+ "<dimX>20</dimX><dimZ>30</dimZ><lottype>1</lottype><lotName>Rose Cottage</lotName></metatags>",
			"<metatags><presetSubsort>7</presetSubsort><presetRefKey>key:1</presetRefKey>"
					+ "<presetRefPkgId>0x1234</presetRefPkgId></metatags>",
			"" };
	/**
	 * Filled in start, because entry 0 must be a real PNG encoded at run time.
	 */
	private static final byte[][] BYTES = new byte[5][];

	private static File first;
	private static File second;
	private static JFrame window;
	private static JList<?> list;

	/**
	 * Builds an archive laid out as Sims3Pack reads it; displayName is the only field that differs
	 * between calls.
	 */
	private static File archive(String fileName, String displayName) throws IOException {
		StringBuilder files = new StringBuilder();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int i = 0; i < NAMES.length; i++) {
			// Offset is the size of the data section before this entry is appended, so it counts
			// from the start of that section: entry 0 gets 0 and entry 1 gets the PNG's length.
			files.append("<PackagedFile><Name>" + NAMES[i] + "</Name><Length>" + BYTES[i].length + "</Length><Offset>"
					+ data.size() + "</Offset><Crc>CRC" + i + "</Crc><Guid>GUID" + i + "</Guid><ContentType>" + TYPES[i]
					+ "</ContentType>" + TAGS[i] + "</PackagedFile>");
			data.writeBytes(BYTES[i]);
		}
		// The manifest attributes and header elements are the values the open test later looks for
		// among the window's text fields.
		byte[] xml = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Sims3Package Type=\"Sim\" subType=\"0x00000000\">"
				+ "<ArchiveVersion>1.4</ArchiveVersion><CodeVersion>0.2.0.62</CodeVersion><GameVersion>1.0.0.0</GameVersion>"
				+ "<DisplayName>" + displayName + "</DisplayName><Description>Café and garden</Description>"
				+ "<Date>2026-12-17 09:00</Date><AssetVersion>3</AssetVersion><MinReqVersion>1.2.0.0</MinReqVersion>"
				+ files + "</Sims3Package>").getBytes(UTF_8);
		// 17 bytes: the int 7, the seven signature bytes, the version word and the int manifest
		// length, all little-endian as the reader expects.
		ByteBuffer head = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
		head.putInt(7).put("TS3Pack".getBytes(UTF_8)).putShort((short) 0x0101).putInt(xml.length);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.writeBytes(head.array());
		file.writeBytes(xml);
		file.writeBytes(data.toByteArray());
		// Head, manifest and data are written back to back, so the archive section starts right
		// after the manifest.
		return Files.write(new File(tmp.getRoot(), fileName).toPath(), file.toByteArray()).toFile();
	}

	@BeforeClass
	public static void start() throws Throwable {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4 by 3 image lets the preview decode it; the preview test checks its width of 4.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		BYTES[0] = png.toByteArray();
		for (int i = 1; i < NAMES.length; i++) {
			// Repeating the text i times gives each entry a distinct length; for example, entry 1
			// is "Mysim.sim data " once, which is 15 bytes.
			BYTES[i] = (NAMES[i] + " data ").repeat(i).getBytes(UTF_8);
		}
		first = archive("first.Sims3Pack", "First Bella");
		second = archive("second.Sims3Pack", "Second Bella");

		// Opens the first archive from the argument list; the frame is then found by its title
		// among the showing frames.
		PackExtractor.main(new String[] { first.getPath() });
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "TS3 Unpacker".equals(f.getTitle())) {
				window = (JFrame) f;
			}
		}
		// The first JList in the window's tree is taken as the entry list.
		list = find(window, JList.class).get(0);
	}

	/**
	 * Depth first in component order, with each container listed before its children; the text
	 * lists the tests compare rely on this order.
	 */
	private static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Text of every text component under root, in find order.
	 */
	private static List<String> texts(Container root) {
		List<String> texts = new ArrayList<>();
		for (JTextComponent t : find(root, JTextComponent.class)) {
			texts.add(t.getText());
		}
		return texts;
	}

	/** Waits until a showing dialog holds a component of the type, other than the one given. */
	private static <T extends Component> T await(Class<T> type, T other) throws InterruptedException {
		// Up to 200 polls 50 ms apart, about ten seconds, before the test fails.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					for (T found : find(w, type)) {
						// A caller can pass a component it already handled and wait for a
						// different one; null accepts the first found.
						if (found != other) {
							return found;
						}
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName() + " showed");
	}

	/**
	 * Clicks the button and answers the dialogs it opens; whatever the script leaves open is closed
	 * so that the next test is not blocked.
	 */
	private static void click(AbstractButton button, UserScript user) throws Throwable {
		// Counts down once doClick returns, which, for a click that opens modal dialogs, happens
		// only after they are all closed.
		CountDownLatch done = new CountDownLatch(1);
		// The click runs on the event thread, so the test thread stays free to answer the dialogs.
		SwingUtilities.invokeLater(() -> {
			button.doClick();
			done.countDown();
		});
		Throwable failure = null;
		try {
			// A failing script is held, not thrown, so the dialogs it left open still get closed.
			user.run();
		} catch (Throwable t) {
			failure = t;
		}
		// If the event thread is still busy after ten seconds, every showing dialog is disposed;
		// the script's own failure is reported in preference to the generic one.
		if (!done.await(10, TimeUnit.SECONDS)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					SwingUtilities.invokeLater(w::dispose);
				}
			}
			if (failure == null) {
				failure = new AssertionError("a dialog was left open");
			}
		}
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Like Runnable, but may throw, so assertions and waits can run inside it.
	 */
	interface UserScript {
		void run() throws Throwable;
	}

	/**
	 * Sets the file and approves it on the event thread, as a user's pick would. This closes the
	 * chooser and lets the click go on.
	 */
	private static void choose(JFileChooser chooser, File file) {
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static List<String> select(int index, List<String> titles) throws Throwable {
		// invokeAndWait makes sure the selection and its listeners have finished before the tabs
		// are read.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
		// Looked up after the selection; titles go to the caller's list, and the field texts are
		// returned.
		JTabbedPane tabs = find(window, JTabbedPane.class).get(0);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		return texts(tabs);
	}

	/**
	 * The open archive's manifest values appear as text fields and the list follows manifest
	 * order; then File, first item, opens the second archive in place of the first.
	 */
	@Test
	public void opensAnArchiveAndThenAnotherFromTheFileMenu() throws Throwable {
		List<String> fields = texts(window);
		for (String value : new String[] { "2026-12-17 09:00", "1.2.0.0", "First Bella", "Café and garden", "Sim",
				"0x00000000", "1.4", "3", "0.2.0.62", "1.0.0.0" }) {
			assertTrue(value, fields.contains(value));
		}
		assertEquals(NAMES.length, list.getModel().getSize());
		for (int i = 0; i < NAMES.length; i++) {
			assertEquals(NAMES[i], list.getModel().getElementAt(i));
		}

		click(window.getJMenuBar().getMenu(0).getItem(0), () -> choose(await(JFileChooser.class, null), second));
		// The fields now show the second display name and no longer the first, while the entry
		// count stays five.
		assertTrue(texts(window).contains("Second Bella"));
		assertFalse(texts(window).contains("First Bella"));
		assertEquals(NAMES.length, list.getModel().getSize());
	}

	/**
	 * Each content type gets its own tabs. The expected field order is the viewer's, not the
	 * manifest's; for example, handedness comes right after gender although the manifest lists it
	 * last.
	 */
	@Test
	public void previewShowsTheTabsForEachKindOfEntry() throws Throwable {
		List<String> titles = new ArrayList<>();
		List<String> fields = select(0, titles);
		assertEquals(List.of("Preview", "Metadata"), titles);
		assertEquals(List.of("png", "CRC0", "GUID0"), fields);
		// A width of 4 shows the PNG entry was decoded, not just named.
		JLabel image = find(find(window, JTabbedPane.class).get(0), JLabel.class).get(0);
		assertEquals(4, ((ImageIcon) image.getIcon()).getIconWidth());

		titles.clear();
		fields = select(1, titles);
		assertEquals(List.of("Sim Metadata"), titles);
		assertEquals(List.of("sim", "CRC1", "GUID1", "Bella", "A sim", "Likes cats", "Adult", "Human", "Female", "Left",
				"0.5", "0.25", "Red", "Pop", "Pie", "0.75"), fields);

		titles.clear();
		fields = select(2, titles);
		assertEquals(List.of("Lot Metadata"), titles);
		assertEquals(List.of("lot", "CRC2", "GUID2", "Cottage", "Rose Cottage", "Small", "0", "2", "20", "30", "1"), fields);

		titles.clear();
		fields = select(3, titles);
		assertEquals(List.of("Preset Metadata"), titles);
		assertEquals(List.of("preset", "CRC3", "GUID3", "7", "key:1", "0x1234"), fields);

		titles.clear();
		fields = select(4, titles);
		assertEquals(List.of("Metadata"), titles);
		// A type with no metatags shows only its type, CRC and GUID.
		assertEquals(List.of("dbpf", "CRC4", "GUID4"), fields);
	}

	/**
	 * Export proposes the entry name in the archive's folder and asks before replacing a file; on
	 * cancel it returns to the chooser.
	 */
	@Test
	public void exportSavesTheEntryBytesAndAsksBeforeReplacingAFile() throws Throwable {
		JButton export = null;
		for (JButton b : find(window, JButton.class)) {
			if ("Export Selected".equals(b.getText())) {
				export = b;
			}
		}
		// 5000 zero bytes, unlike the PNG, so a replacement shows in the content.
		File outDir = tmp.newFolder("out");
		File existing = new File(outDir, "thumb.png");
		Files.write(existing.toPath(), new byte[5000]);
		// Holds the chooser's proposed file from each script, to be read after the click.
		File[] proposed = new File[2];

		// The entry must be selected before Export is clicked.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		click(export, () -> {
			JFileChooser chooser = await(JFileChooser.class, null);
			proposed[0] = chooser.getSelectedFile();
			choose(chooser, existing);
			JOptionPane confirm = await(JOptionPane.class, null);
			// OK lets the export overwrite the existing file.
			SwingUtilities.invokeLater(() -> confirm.setValue(JOptionPane.OK_OPTION));
		});
		// The proposal is the entry's name in the folder of the open archive.
		assertEquals(new File(first.getParentFile(), "thumb.png").getAbsoluteFile(), proposed[0]);
		assertArrayEquals(BYTES[0], Files.readAllBytes(existing.toPath()));

		File fresh = new File(outDir, "copy.sim");
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
		click(export, () -> {
			JFileChooser chooser = await(JFileChooser.class, null);
			proposed[1] = chooser.getSelectedFile();
			choose(chooser, existing);
			JOptionPane confirm = await(JOptionPane.class, null);
			// Cancel keeps the file and goes back to the chooser, which then gets the fresh name.
			SwingUtilities.invokeLater(() -> confirm.setValue(JOptionPane.CANCEL_OPTION));
			// Waits for the confirm dialog to close before checking that the chooser is still up.
			while (confirm.isShowing()) {
				Thread.sleep(50);
			}
			assertTrue(chooser.isShowing());
			choose(chooser, fresh);
		});
		assertEquals(new File(outDir, "Mysim.sim").getAbsoluteFile(), proposed[1]);
		// The cancelled replace left the first export intact, and the sim entry went to the new
		// file.
		assertArrayEquals(BYTES[0], Files.readAllBytes(existing.toPath()));
		assertArrayEquals(BYTES[1], Files.readAllBytes(fresh.toPath()));
	}
}
