/*
 * Implements DataReader over an in-memory array wrapped in a little-endian ByteBuffer, so every
 * read advances the buffer's position and getFilePointer reports it. Strings are built from raw
 * bytes through StringUtils, and each length-prefixed form first reads its length with the
 * matching integer reader.
 */
package com.norretor.packageeditor.fileio;

import com.norretor.packageeditor.utility.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads little-endian fields from a byte array, such as a decompressed resource. Positions count
 * from the start of the array.
 */
public class ByteArrayDataReader implements DataReader {
	private final ByteBuffer buffer;

	public ByteArrayDataReader(byte[] data) {
		buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Override
	public void seek(long location) {
		buffer.position((int) location);
	}

	@Override
	public byte readByte() {
		return buffer.get();
	}

	@Override
	public int readUnsignedByte() {
		return buffer.get() & 0xFF;
	}

	@Override
	public int readDwordInt() {
		return buffer.getInt();
	}

	@Override
	public long readDwordLong() {
		// Unsigned: all ones gives 4294967295, not -1.
		return buffer.getInt() & 0xFFFFFFFFL;
	}

	@Override
	public int readWordInt() {
		// Unsigned, 0 to 65535.
		return buffer.getShort() & 0xFFFF;
	}

	@Override
	public float readFloat() {
		return buffer.getFloat();
	}

	@Override
	public String readDwordString() {
		return readFixedString(4);
	}

	@Override
	public String readFixedString(int size) {
		return StringUtils.getRawByteString(readChunk(size));
	}

	@Override
	public String read7BitString() {
		// A single unsigned byte gives the length, so at most 255 bytes.
		return readFixedString(readUnsignedByte());
	}

	@Override
	public String readNullTermString() {
		StringBuffer sb = new StringBuffer();
		int c;
		// Stops at a zero byte, which is consumed, or at the end of the array; each byte becomes
		// the char of the same value.
		while (buffer.hasRemaining() && (c = readUnsignedByte()) != 0)
			sb.append((char) c);
		return sb.toString();
	}

	@Override
	public byte[] readDwordBytes() {
		return readChunk(4);
	}

	@Override
	public byte[] readChunk(int size) {
		byte[] bytes = new byte[size];
		// Fails with BufferUnderflowException when fewer than size bytes remain.
		buffer.get(bytes);
		return bytes;
	}

	@Override
	public String readLengthString() {
		return readFixedString(readDwordInt());
	}

	@Override
	public long getFilePointer() {
		return buffer.position();
	}
}
