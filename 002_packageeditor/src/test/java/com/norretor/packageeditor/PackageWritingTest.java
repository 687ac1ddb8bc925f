/*
 * Round-trips a small package through two writers and checks what lands on disk. source builds a
 * three-entry package in group 1: a string table, a compressed XML text and an unrecognised type,
 * at instances 1 to 3. Each writing test reads its output back through readBack and compares it
 * with assertSameContents. WorkingPackage re-encodes, so the text comes back uncompressed, while
 * PackageExporter2 copies the stored bytes and keeps the compression. The last two tests check
 * string-table change events and that a catalog object keeps its field widths when written.
 */
package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.Header2;
import com.norretor.packageeditor.dbpf2.IndexIterator2;
import com.norretor.packageeditor.dbpf2.PackageExporter2;
import com.norretor.packageeditor.dbpf2.WorkingPackage;
import com.norretor.packageeditor.fileio.ByteArrayDataReader;
import com.norretor.packageeditor.fileio.FileDataWriter;
import com.norretor.packageeditor.resources.CatalogObject;
import com.norretor.packageeditor.resources.PlainText;
import com.norretor.packageeditor.resources.Stbl;
import com.norretor.packageeditor.resources.UnknownResource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageWritingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source() throws IOException {
		// Index type 0, so every entry carries its full key; the XML entry stores the 20
		// compressed bytes and declares a decompressed size of 16.
		return write(tmp.newFile(), 0, new Entry(STBL, 1, 0, 1, stbl(5, "Hello")),
				new Entry(XML, 1, 0, 2, COMPRESSED_XML, 16, true), new Entry(UNKNOWN, 1, 0, 3, new byte[] { 4, 5, 6 }));
	}

	/** The written package's entries by instance, after checking their shared key fields. */
	private static Map<Long, ResourceLookupPack> readBack(File pkg) {
		Map<Long, ResourceLookupPack> byInstance = new HashMap<>();
		// Keying by instance lets a repeated instance overwrite an earlier entry, so the size
		// check below also catches duplicated or lost entries.
		for (ResourceLookupPack rlp : new IndexIterator2(pkg)) {
			assertEquals(1, rlp.getIndexBlock().getGroup());
			byInstance.put(rlp.getIndexBlock().getInstance(), rlp);
		}
		assertEquals(3, byInstance.size());
		return byInstance;
	}

	private static void assertSameContents(Map<Long, ResourceLookupPack> written) throws IOException {
		assertEquals(STBL, written.get(1L).getIndexBlock().getType());
		assertEquals("Hello", ((Stbl) written.get(1L).getResource()).getStrings().get(5L));
		// The 20 stored bytes must decode to these 16 characters whichever writer produced the
		// file.
		assertEquals("<a>xyzxyzxyz</a>", ((PlainText) written.get(2L).getResource()).getText());
		assertArrayEquals(new byte[] { 4, 5, 6 }, ((UnknownResource) written.get(3L).getResource()).getData());
	}

	@Test
	public void workingPackageWritesBackWhatItRead() throws IOException {
		WorkingPackage wp = new WorkingPackage();
		File in = source();
		wp.readAll(in);
		// readAll must have let go of the source file before anything else is written.
		assertEquals(0, openHandles(in));
		File out = tmp.newFile();
		FileDataWriter writer = new FileDataWriter(out);
		wp.write(writer);
		writer.close();

		Map<Long, ResourceLookupPack> written = readBack(out);
		assertSameContents(written);
		// The XML entry is now stored as its decoded bytes: not flagged compressed, and its size
		// equals the 16 decompressed bytes.
		IndexBlock text = written.get(2L).getIndexBlock();
		assertFalse(text.isCompressed());
		assertEquals(16, text.getSize());
	}

	@Test
	public void exporterCopiesTheStoredBytesOfEachEntry() throws IOException {
		File out = tmp.newFile();
		FileDataWriter writer = new FileDataWriter(out);
		PackageExporter2 exporter = new PackageExporter2(writer, Header2.defaultHeader());
		for (ResourceLookupPack rlp : new IndexIterator2(source())) {
			exporter.addResource(rlp);
		}
		exporter.finish();
		writer.close();

		Map<Long, ResourceLookupPack> written = readBack(out);
		assertSameContents(written);
		// Here the stored bytes are copied as they are, so the entry stays compressed, its size is
		// the 20 stored bytes and its decompressed size is still 16.
		IndexBlock text = written.get(2L).getIndexBlock();
		assertTrue(text.isCompressed());
		assertEquals(COMPRESSED_XML.length, text.getSize());
		assertEquals(16, text.getDecompressedSize());
	}

	@Test
	public void stblAnnouncesEachAddedAndRemovedString() {
		Stbl table = new Stbl();
		table.read(new ByteArrayDataReader(stbl(1, "a")), null, null);
		List<String> seen = new ArrayList<>();
		// Each event carries the whole map before and after the change, not just the string added
		// or removed.
		table.addPropertyChangeListener("strings", e -> seen.add(e.getOldValue() + " to " + e.getNewValue()));
		table.addStrings(2, "b");
		table.removeStrings(1);
		assertEquals(Arrays.asList("{1=a} to {1=a, 2=b}", "{1=a, 2=b} to {2=b}"), seen);
	}

	@Test
	public void catalogMaterialsAreWrittenWithTheFieldWidthsTheyAreReadWith() throws IOException {
		// The first 23 bytes must come back unchanged; the dword at offset 23 is not compared, and
		// the one at offset 27 must still read 16.
		byte[] read = concat(dwords(1, 2, 3, 1), new byte[] { 1 }, dwords(0), new byte[] { 0x02, 0x01 }, dwords(23, 16),
				new byte[3], dwords(0, 0, 1, STBL, 1, 2, 3, 7), new byte[300]);
		CatalogObject catalog = new CatalogObject();
		catalog.read(new ByteArrayDataReader(read), null, null);
		File out = tmp.newFile();
		FileDataWriter writer = new FileDataWriter(out);
		catalog.write(writer, null, null);
		writer.close();

		// Read little-endian, the same byte order dwords used to build the input.
		byte[] written = Files.readAllBytes(out.toPath());
		// header ints, material count, type, a dword and the unknown word
		assertArrayEquals(Arrays.copyOf(read, 23), Arrays.copyOf(written, 23));
		// then the offset to the TGI list and its length: one TGI of 16 bytes
		assertEquals(16, ByteBuffer.wrap(written).order(ByteOrder.LITTLE_ENDIAN).getInt(27));
	}
}
