/*
 * Writes binary values into a file opened read-write, in the little-endian layouts that
 * FileDataReader reads.
 */
package com.norretor.packageeditor.fileio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FileDataWriter extends RandomAccessFile implements DataWriter {

	public FileDataWriter(File file) throws FileNotFoundException {
		super(file, "rw");
	}

	public void writeDwordInt(int data) throws IOException {
		byte[] b = new byte[4];
		// Low byte first: 0x12345678 becomes 78 56 34 12.
		b[0] = (byte) (data & 0xff);
		b[1] = (byte) ((data >> 8) & 0xff);
		b[2] = (byte) ((data >>16) & 0xff);
		b[3] = (byte) ((data >>24) & 0xff);
		write(b,0,4);
	}

	/**
	 * Only the low 32 bits of the long are written.
	 */
	public void writeDwordLong(long data) throws IOException {
		byte[] b = new byte[4];
		b[0] = (byte) (data & 0xff);
		b[1] = (byte) ((data >> 8) & 0xff);
		b[2] = (byte) ((data >>16) & 0xff);
		b[3] = (byte) ((data >>24) & 0xff);
		write(b,0,4);
	}

	public void writeWordInt(int data) throws IOException {
		byte[] b = new byte[2];
		b[0] = (byte) (data & 0xff);
		b[1] = (byte) ((data >> 8) & 0xff);
		write(b,0,2);
	}

	public void writeDwordString(String data) throws IOException {
		writeFixedString(data, 4);
	}

	public void writeFixedString(String data, int length) throws IOException {
		// copyOf pads with zero bytes or truncates, so "AB" with length 4 writes 41 42 00 00.
		byte[] b = Arrays.copyOf(data.getBytes(), length);
		write(b,0,length);
	}

	public void writeDwordBytes(byte[] data) throws IOException {
		write(data,0,4);
	}

	public void writeChunk(byte[] data) throws IOException {
		write(data,0,data.length);
	}

	public void writeLengthString(String data) throws IOException {
		writeDwordInt(data.length());
		// getBytes uses the platform default charset.
		byte[] b = data.getBytes();
		write(b,0,data.length());
	}
	
	public void write7BitString(String data) throws IOException {
		// RandomAccessFile.writeByte(int) keeps only the low 8 bits of the length.
		writeByte(data.length());
		byte[] b = data.getBytes();
		write(b,0,data.length());
	}
	
	@Override
	public void writeByte(byte data) throws IOException {
		// Widens to int so the RandomAccessFile overload, which writes the low 8 bits, is called.
		writeByte((int) data);
	}
	
	@Override
	public void writeUnsignedByte(int data) throws IOException {
		writeByte(data & 0xff);
	}

	@Override
	public void writeNullTermString(String data) throws IOException {
		byte[] b = data.getBytes();
		write(b,0,data.length());
		// Zero terminator, the byte at which readNullTermString stops.
		write(0);
	}

}
