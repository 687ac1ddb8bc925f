/*
 * Writes small packages with TestPackages and reads them back through IndexIterator2, checking
 * index fields, both index layouts, rejection of a non-DBPF file and the resource class chosen for
 * each type. Each ResourceLookupPack only records where its entry lives. getResource opens the
 * file, decompresses when the index marks the entry compressed, and fills the empty resource that
 * ResourceFactory picks for the type.
 */
package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.Header2;
import com.norretor.packageeditor.dbpf2.IndexIterator2;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.ByteArrayDataReader;
import com.norretor.packageeditor.fileio.Decompressor;
import com.norretor.packageeditor.resources.Nmap;
import com.norretor.packageeditor.resources.PlainText;
import com.norretor.packageeditor.resources.Png;
import com.norretor.packageeditor.resources.Stbl;
import com.norretor.packageeditor.resources.UnknownResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageReadingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Walks the index in file order, so list positions match the order in which the entries were
	 * written.
	 */
	private static List<ResourceLookupPack> list(File pkg) {
		List<ResourceLookupPack> packs = new ArrayList<>();
		for (ResourceLookupPack rlp : new IndexIterator2(pkg)) {
			packs.add(rlp);
		}
		return packs;
	}

	@Test
	public void listsEachEntryOfAnIndexOfType0() throws IOException {
		byte[] strings = stbl(7, "Hello");
		// Entry takes type, group, instance high, instance and bytes; the compressed XML entry
		// also gives a decompressed size of 16 and the compressed flag.
		File pkg = write(tmp.newFile(), 0, new Entry(STBL, 1, 2, 3, strings),
				new Entry(XML, 4, 0, 5, COMPRESSED_XML, 16, true), new Entry(UNKNOWN, 6, 7, 8, new byte[3]));
		List<ResourceLookupPack> packs = list(pkg);
		assertEquals(3, packs.size());

		IndexBlock table = packs.get(0).getIndexBlock();
		assertEquals(STBL, table.getType());
		assertEquals(1, table.getGroup());
		assertEquals(2, table.getInstanceHigh());
		assertEquals(3, table.getInstance());
		// just past the 96-byte header
		assertEquals(96, table.getLocation());
		assertEquals(strings.length, table.getSize());
		assertFalse(table.isCompressed());
		assertEquals("STBL", table.getTypeShortName());
		assertEquals("String Table", table.getTypeLongName());

		IndexBlock text = packs.get(1).getIndexBlock();
		// Entries are stored back to back, so the second starts where the first one's bytes end.
		assertEquals(96 + strings.length, text.getLocation());
		// Size is the stored, compressed length; the decompressed size is kept separately.
		assertEquals(COMPRESSED_XML.length, text.getSize());
		assertEquals(16, text.getDecompressedSize());
		assertTrue(text.isCompressed());
		assertEquals("_XML", text.getTypeShortName());

		IndexBlock other = packs.get(2).getIndexBlock();
		assertEquals(8, other.getInstance());
		// A type the config does not know still gets names: unk and Unknown Resource.
		assertEquals("unk", other.getTypeShortName());
		assertEquals("Unknown Resource", other.getTypeLongName());
	}

	/**
	 * Index type 7 stores type, group and instance high once in the index header, so both entries
	 * share them and differ only in instance.
	 */
	@Test
	public void indexOfType7TakesTypeGroupAndInstanceHighFromItsHeader() throws IOException {
		// an instance high with the top bit set stays unsigned
		File pkg = write(tmp.newFile(), 7, new Entry(STBL, 0x11, 0x80000022L, 1, stbl(1, "a")),
				new Entry(STBL, 0x11, 0x80000022L, 2, stbl(2, "b")));
		List<ResourceLookupPack> packs = list(pkg);
		assertEquals(2, packs.size());
		for (int i = 0; i < 2; i++) {
			IndexBlock ib = packs.get(i).getIndexBlock();
			assertEquals(STBL, ib.getType());
			assertEquals(0x11, ib.getGroup());
			assertEquals(0x80000022L, ib.getInstanceHigh());
			assertEquals(i + 1, ib.getInstance());
		}
		// The second entry's table reads correctly, which shows its location and size are right
		// under the shorter entry form.
		assertEquals("b", ((Stbl) packs.get(1).getResource()).getStrings().get(2L));
	}

	@Test
	public void fileThatIsNotDbpfIsRejectedAndLoggedAsSevere() throws IOException {
		File junk = tmp.newFile();
		// Content that lacks the DBPF identifier and is too short for a header.
		Files.write(junk.toPath(), "JUNK and more junk".getBytes());
		List<LogRecord> records = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				records.add(r);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// A handler on the package's parent logger also receives records from its child loggers.
		Logger library = Logger.getLogger("com.norretor.packageeditor");
		library.addHandler(handler);
		try {
			new IndexIterator2(junk);
			fail("a file that is not DBPF must not open");
		} catch (ParsingRuntimeException expected) {
			// The constructor fails, logs at SEVERE and closes the file it opened.
			assertEquals(Level.SEVERE, records.get(0).getLevel());
			assertEquals(0, openHandles(junk));
		}
		try {
			// an anonymous subclass logs too
			new Header2() {
			}.read(new ByteArrayDataReader(Files.readAllBytes(junk.toPath())));
			fail("a file that is not DBPF must not be read");
		} catch (ParsingRuntimeException expected) {
			// The second record comes from reading the header directly from memory.
			assertEquals(Level.SEVERE, records.get(1).getLevel());
		} finally {
			library.removeHandler(handler);
		}
	}

	@Test
	public void readsEachRegisteredTypeAndKeepsTheRawBytesOfOthers() throws IOException {
		byte[] bom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, '<', 'b', '/', '>' };
		// The string key 0x100000002 needs more than 32 bits, so this checks that keys are read as
		// 64-bit values.
		File pkg = write(tmp.newFile(), 0, new Entry(STBL, 0, 0, 1, stbl(0x100000002L, "Hi\nthere")),
				new Entry(PNG, 0, 0, 2, png(5, 3)), new Entry(XML, 0, 0, 3, COMPRESSED_XML, 16, true),
				new Entry(XML, 0, 0, 4, bom), new Entry(NMAP, 0, 0, 5, nmap(9, 8, "name.dds")),
				new Entry(UNKNOWN, 0, 0, 6, new byte[] { 1, 2, 3 }));
		List<ResourceLookupPack> packs = list(pkg);

		assertEquals("Hi\nthere", ((Stbl) packs.get(0).getResource()).getStrings().get(0x100000002L));
		Png png = (Png) packs.get(1).getResource();
		assertEquals(5, png.getImage().getWidth());
		assertEquals(3, png.getImage().getHeight());
		// The registered XML type is read as PlainText after decompression.
		assertEquals("<a>xyzxyzxyz</a>", ((PlainText) packs.get(2).getResource()).getText());
		// the stop code ends the stream: nothing follows the text
		assertEquals("<a>xyzxyzxyz</a>", new String(Decompressor.decompress(new ByteArrayDataReader(COMPRESSED_XML),
				Decompressor.DBPF2_0_HEADER_LENGTH, COMPRESSED_XML.length)));
		PlainText withLead = (PlainText) packs.get(3).getResource();
		// The three leading byte-order-mark bytes are kept apart in unk1, and the text starts
		// after them.
		assertEquals(3, withLead.getUnk1().length);
		assertEquals("<b/>", withLead.getText());
		Nmap nmap = (Nmap) packs.get(4).getResource();
		assertEquals("name.dds", nmap.getFilenames().get(0));
		Tgi64 named = nmap.getTgis().get(0);
		assertEquals(9, named.getInstance());
		assertEquals(8, named.getInstanceHigh());
		// An unregistered type keeps its stored bytes unchanged.
		assertArrayEquals(new byte[] { 1, 2, 3 }, ((UnknownResource) packs.get(5).getResource()).getData());
	}
}
