package com.norretor.packageeditor;

import com.norretor.packageeditor.dbpf2.Header2;
import com.norretor.packageeditor.fileio.FileDataWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Builds small DBPF 2.0 packages and resource bytes for the tests, following the file format
 * rather than the library's writers.
 */
public class TestPackages {

	public static final long STBL = 0x220557DAL, PNG = 0x2E75C764L, XML = 0x0333406CL,
			NMAP = 0x0166038CL, GEOM = 0x015A1849L, UNKNOWN = 0x12345678L;

	/**
	 * "<a>xyzxyzxyz</a>" compressed: 4 literal bytes, 2 literals with an overlapping 6-byte copy, 4
	 * literals, then the stop code 0xFC, which carries no literal.
	 */
	public static final byte[] COMPRESSED_XML = { 0x10, (byte) 0xFB, 0, 0, 16,
			(byte) 0xE0, '<', 'a', '>', 'x', 0x0E, 0x02, 'y', 'z', (byte) 0xE0, '<', '/', 'a', '>', (byte) 0xFC };

	/** One index entry and the bytes stored for it. */
	public static class Entry {
		final long type, group, instanceHigh, instance;
		final byte[] stored;
		final long decompressedSize;
		final boolean compressed;

		public Entry(long type, long group, long instanceHigh, long instance, byte[] data) {
			this(type, group, instanceHigh, instance, data, data.length, false);
		}

		public Entry(long type, long group, long instanceHigh, long instance, byte[] stored,
				long decompressedSize, boolean compressed) {
			this.type = type;
			this.group = group;
			this.instanceHigh = instanceHigh;
			this.instance = instance;
			this.stored = stored;
			this.decompressedSize = decompressedSize;
			this.compressed = compressed;
		}
	}

	/**
	 * Index type 0 keeps the whole key in every entry; type 7 keeps the first entry's type,
	 * instance high and group once in the index header.
	 */
	public static File write(File file, int indexType, Entry... entries) throws IOException {
		FileDataWriter out = new FileDataWriter(file);
		Header2 header = Header2.defaultHeader();
		header.write(out);
		long[] locations = new long[entries.length];
		for (int i = 0; i < entries.length; i++) {
			locations[i] = out.getFilePointer();
			out.writeChunk(entries[i].stored);
		}
		header.setNumberOfEntries(entries.length);
		header.setLocationOfFirstIndexEntry(out.getFilePointer());
		out.writeDwordInt(indexType);
		if (indexType == 7) {
			out.writeChunk(dwords(entries[0].type, entries[0].instanceHigh, entries[0].group));
		}
		for (int i = 0; i < entries.length; i++) {
			Entry e = entries[i];
			if (indexType == 0) {
				out.writeChunk(dwords(e.type, e.group, e.instanceHigh));
			}
			out.writeChunk(dwords(e.instance, locations[i], e.stored.length | 0x80000000L, e.decompressedSize));
			out.writeWordInt(e.compressed ? 0xFFFF : 0);
			out.writeWordInt(1);
		}
		header.setSizeOfIndex(out.getFilePointer() - header.getLocationOfFirstIndexEntry());
		out.seek(0);
		header.write(out);
		out.close();
		return file;
	}

	/** How many of this process's open file handles point at the file (Linux's /proc). */
	public static int openHandles(File file) throws IOException {
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toRealPath()) ? 1 : 0;
			} catch (IOException closedSinceListed) {
				// the listing's own handle
			}
		}
		return open;
	}

	public static byte[] dwords(long... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (long v : values) {
			b.putInt((int) v);
		}
		return b.array();
	}

	public static byte[] floats(float... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (float v : values) {
			b.putFloat(v);
		}
		return b.array();
	}

	public static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.writeBytes(p);
		}
		return out.toByteArray();
	}

	/** A string table with one string. */
	public static byte[] stbl(long key, String text) {
		return concat("STBL".getBytes(StandardCharsets.US_ASCII), new byte[] { 2, 0, 0 }, dwords(1), new byte[6],
				dwords(key, key >>> 32, text.length()), text.getBytes(StandardCharsets.UTF_16LE));
	}

	public static byte[] nmap(long instance, long instanceHigh, String filename) {
		return concat(dwords(1, 1, instance, instanceHigh, filename.length()), filename.getBytes(StandardCharsets.US_ASCII));
	}

	public static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
