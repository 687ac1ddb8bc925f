/*
 * Indexes three files, one of them plain text rather than a package, and searches the entries of
 * the two real packages through ResourceTable. A key with only its type set finds the string
 * tables of both packages despite their different groups. A group and instance pick out the
 * compressed XML, which comes back decoded, and an exact key returns one entry or null. Open
 * handles are counted after indexing and again after searching and reading.
 */
package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.dbpf2.Tgi64SearchKey;
import com.norretor.packageeditor.resources.PlainText;
import com.norretor.packageeditor.resources.Resource;
import com.norretor.packageeditor.resources.Stbl;
import com.norretor.packageeditor.resources.UnknownResource;
import com.norretor.packageeditor.resourcetable.ResourceTable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceTableTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsEntriesOfEveryIndexedPackageAndSkipsOtherFiles() throws IOException {
		File first = write(tmp.newFile(), 0, new Entry(STBL, 1, 0, 10, stbl(1, "one")),
				new Entry(UNKNOWN, 1, 0, 11, new byte[] { 9 }));
		File junk = tmp.newFile();
		Files.write(junk.toPath(), "not a package".getBytes());
		File second = write(tmp.newFile(), 0, new Entry(STBL, 2, 0, 20, stbl(2, "two")),
				new Entry(XML, 2, 0, 21, COMPRESSED_XML, 16, true));
		// The junk file sits between the two packages; construction must not fail on it, and
		// entries from the second package must still be found.
		ResourceTable table = new ResourceTable(Arrays.asList(first, junk, second));
		// indexing closes every file it opened
		assertEquals(0, openHandles(first) + openHandles(junk) + openHandles(second));

		Tgi64SearchKey byType = new Tgi64SearchKey();
		byType.setType(STBL);
		TreeSet<Long> instances = new TreeSet<>();
		for (ResourceLookupPack rlp : table.getResourcePacks(byType)) {
			instances.add(rlp.getIndexBlock().getInstance());
		}
		assertEquals(new TreeSet<>(Arrays.asList(10L, 20L)), instances);

		Map<IndexBlock, Resource> parsed = table.getResources(byType);
		assertEquals(2, parsed.size());
		for (Map.Entry<IndexBlock, Resource> e : parsed.entrySet()) {
			// Instance 10 is the first package's table and 20 the second's, each holding a single
			// string.
			String expected = e.getKey().getInstance() == 10 ? "one" : "two";
			assertEquals(expected, ((Stbl) e.getValue()).getStrings().values().iterator().next());
		}

		Tgi64SearchKey groupAndInstance = new Tgi64SearchKey();
		groupAndInstance.setGroup(2);
		groupAndInstance.setInstance(21);
		Map<IndexBlock, Resource> compressed = table.getResources(groupAndInstance);
		assertEquals("<a>xyzxyzxyz</a>", ((PlainText) compressed.values().iterator().next()).getText());

		// This key must match the first package's unknown entry: group 1, instance 11, high part
		// 0.
		ResourceLookupPack exact = table.getExactMatchResourcePack(new Tgi64(UNKNOWN, 1, 11, 0));
		assertArrayEquals(new byte[] { 9 }, ((UnknownResource) exact.getResource()).getData());
		// No entry has instance 99, so the lookup gives null rather than throwing.
		assertNull(table.getExactMatchResourcePack(new Tgi64(STBL, 1, 99, 0)));
		// and so do searching and reading
		assertEquals(0, openHandles(first) + openHandles(junk) + openHandles(second));
	}
}
