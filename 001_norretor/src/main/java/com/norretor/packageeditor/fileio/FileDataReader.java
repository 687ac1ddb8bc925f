/*
 * Reads binary values from a file opened read-only, with integers decoded little-endian and
 * strings built one character per byte. Methods that take a length from the caller or from the
 * file check it with allocate first, so a negative or too-large length raises EOFException instead
 * of creating a huge array.
 */
package com.norretor.packageeditor.fileio;

import com.norretor.util.StringUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataReader extends RandomAccessFile implements DataReader {

	public FileDataReader(File file) throws FileNotFoundException {
		super(file, "r");
	}

	private byte[] allocate(int bytes) throws IOException {
		// Compares against the bytes left from the current position to the end of the file.
		if (bytes < 0 || bytes > length() - getFilePointer()) {
			throw new EOFException("Cannot read " + bytes + " bytes at position " + getFilePointer());
		}
		return new byte[bytes];
	}
	
	@Override
	public int readDwordInt() throws IOException {
		byte[] b = new byte[4];
		read(b,0,4);
		// Low byte first, so 01 00 00 00 gives 1; the cast to int makes FF FF FF FF give -1.
		int dword =  (int) ( ((long)(b[3] & 0xff)<<24) | (b[2] & 0xff)<<16 | (b[1] & 0xff)<<8 | b[0] & 0xff );
		return dword;
	}

	@Override
	public long readDwordLong() throws IOException {
		byte[] b = new byte[4];
		read(b,0,4);
		// Kept as an unsigned long, so FF FF FF FF gives 4294967295.
		long dword =  (long)(b[3] & 0xff)<<24 | (b[2] & 0xff)<<16 | (b[1] & 0xff)<<8 | b[0] & 0xff ;
		return dword;
	}

	@Override
	public int readWordInt() throws IOException {
		byte[] b = new byte[2];
		read(b,0,2);
		int word = (b[1] & 0xff)<<8 | b[0] & 0xff;
		return word;
	}

	@Override
	public String readDwordString() throws IOException {
		// Four raw bytes as a string.
		return readFixedString(4);
	}

	@Override
	public String readFixedString(int bytes) throws IOException {
		byte[] b = allocate(bytes);
		read(b,0,bytes);
		return StringUtils.getRawByteString(b);
	}

	@Override
	public byte[] readDwordBytes() throws IOException {
		byte[] b = new byte[4];
		read(b,0,4);
		return b;
	}

	@Override
	public byte[] readChunk(int bytes) throws IOException {
		byte[] b = allocate(bytes);
		read(b,0,bytes);
		return b;
	}

	@Override
	public String readLengthString() throws IOException {
		int stringLength = readDwordInt();
		byte[] b = allocate(stringLength);
		read(b,0,stringLength);
		return StringUtils.getRawByteString(b);
	}
	
	@Override
	public String read7BitString() throws IOException {
		// The length is one unsigned byte, from 0 to 255.
		int stringLength = readUnsignedByte();
		byte[] b = new byte[stringLength];
		read(b,0,stringLength);
		return StringUtils.getRawByteString(b);
	}

	@Override
	public String readNullTermString() throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		// Stops at a zero byte, which is consumed, or at end of file, where read returns -1.
		while ((c = read()) > 0) {
			sb.append((char) c);
		}
		return sb.toString();
	}
	
}
