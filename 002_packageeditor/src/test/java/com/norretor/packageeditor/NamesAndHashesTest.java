/*
 * Checks the naming and hashing helpers that other code keys on: checksums, the filename form of a
 * key, whole-key lookup in a package, config names, the stored DBPF version 1 header and the
 * byte-counting writer. Packages are made with the shared TestPackages helpers in a per-test
 * temporary folder.
 */
package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.core.ConfigManager;
import com.norretor.packageeditor.dbpf.Header1;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.ByteArrayDataReader;
import com.norretor.packageeditor.fileio.CountOnlyDataWriter;
import com.norretor.packageeditor.fileio.FileDataReader;
import com.norretor.packageeditor.fileio.FileDataWriter;
import com.norretor.packageeditor.resources.Stbl;
import com.norretor.packageeditor.utility.Checksum;
import com.norretor.packageeditor.utility.PackageUtil;
import com.norretor.packageeditor.utility.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NamesAndHashesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void checksumsMatchTheirPublishedValues() {
		assertEquals(0x0376E6E7L, Checksum.crc32("123456789"));
		assertEquals(0x050C5D7EL, Checksum.fnv32("a"));
		// fnv32 ignores letter case, so both cases hash alike.
		assertEquals(Checksum.fnv32("a"), Checksum.fnv32("A"));
		assertEquals(0xAF63BD4C8601B7BEL, Checksum.fnv64("a"));
	}

	@Test
	public void filenameFromTgiReadsBackAsTheSameKey() {
		// The name puts the instance high before the instance: arguments 3 and 2 yield 00000002
		// then 00000003.
		String name = StringUtils.getFilenamefromTgi(new Tgi64(STBL, 1, 3, 2));
		assertEquals("S3_220557da_00000001_0000000200000003.STBL", name);
		// Parsing the name gives back each field, so name and key convert both ways.
		Tgi64 back = StringUtils.getTgiFromFilename(name);
		assertEquals(STBL, back.getType());
		assertEquals(1, back.getGroup());
		assertEquals(2, back.getInstanceHigh());
		assertEquals(3, back.getInstance());
	}

	@Test
	public void containsResourceMatchesTheWholeKey() throws IOException {
		File file = write(tmp.newFile(), 0, new Entry(STBL, 0x80000001L, 2, 3, stbl(1, "a")));
		String pkg = file.getPath();
		// The key lists the instance before the instance high; changing just the instance from 3
		// to 4 is enough to get no match.
		assertTrue(PackageUtil.containsResource("key:220557da:80000001:00000003:00000002", pkg));
		assertFalse(PackageUtil.containsResource("key:220557da:80000001:00000004:00000002", pkg));
		// No handle stays open on the package after the lookups.
		assertEquals(0, openHandles(file));
	}

	@Test
	public void configNamesTypesAndSavesInTheShippedForm() throws IOException {
		ConfigManager config = ConfigManager.getInstance();
		assertEquals(STBL, config.getTypeByShortName("stbl"));
		assertEquals("PNG", config.getShortName(PNG));
		assertEquals("Unknown Resource", config.getLongName(UNKNOWN));
		assertFalse(config.canParseType(UNKNOWN));

		Path file = Paths.get("packageeditorconfig.xml");
		byte[] shipped = Files.readAllBytes(file);
		// save rewrites the config file in the working folder; it must match the shipped bytes,
		// and the finally block restores them either way.
		try {
			ConfigManager.save();
			assertEquals(new String(shipped), new String(Files.readAllBytes(file)));
		} finally {
			Files.write(file, shipped);
		}
	}

	@Test
	public void header1StoresTheIndexMinorVersionOneHigherThanItHolds() throws IOException {
		File file = tmp.newFile();
		Header1 header = Header1.defaultHeader();
		header.setNumberOfEntries(4);
		FileDataWriter out = new FileDataWriter(file);
		header.write(out);
		out.close();

		ByteBuffer stored = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(96, stored.capacity());
		// Offset 60 holds 2 for an index minor version that reads back as 1.
		assertEquals(2, stored.getInt(60));

		Header1 read = new Header1();
		read.read(new FileDataReader(file));
		assertEquals("DBPF", read.getIdentifier());
		assertEquals(4, read.getNumberOfEntries());
		assertEquals(1, read.getIndexMinorVersion());
	}

	@Test
	public void countOnlyWriterMeasuresWhatAResourceWrites() {
		byte[] bytes = stbl(1, "Hello");
		Stbl table = new Stbl();
		table.read(new ByteArrayDataReader(bytes), null, null);
		CountOnlyDataWriter counter = new CountOnlyDataWriter();
		table.write(counter, null, null);
		// getMaxLength keeps the furthest position reached, so seeking back to 0 does not lower
		// it.
		counter.seek(0);
		assertEquals(bytes.length, counter.getMaxLength());
	}
}
