/*
 * Measures how many bytes a sequence of DataWriter calls would produce, without storing any data.
 * Each write advances pos by the byte count of its encoding. max keeps the furthest position
 * reached, so seeking back to patch an earlier field does not shrink the measured length.
 */
package com.norretor.packageeditor.fileio;

public class CountOnlyDataWriter implements DataWriter {
	public long max;
	public long pos;

	@Override
	public void writeDwordFloat(float data) {
		pos += 4;
	}

	@Override
	public void writeDwordInt(int data) {
		pos += 4;
	}

	@Override
	public void writeDwordLong(long data) {
		pos += 4;
	}

	@Override
	public void writeWordInt(int data) {
		pos += 2;
	}

	@Override
	public void writeDwordString(String data) {
		pos += 4;
	}

	@Override
	public void writeFixedString(String data, int length) {
		pos += length;
	}

	@Override
	public void writeDwordBytes(byte[] data) {
		pos += data.length;
	}

	@Override
	public void writeChunk(byte[] data) {
		pos += data.length;
	}

	@Override
	public void writeLengthString(String data) {
		// A four-byte length prefix plus one byte per char.
		pos += data.length() + 4;
	}

	@Override
	public void write7BitString(String data) {
		// A single length byte plus one byte per char.
		pos += data.length() + 1;
	}

	@Override
	public void writeByte(byte data) {
		pos += 1;
	}

	@Override
	public void writeUnsignedByte(int data) {
		pos += 1;
	}

	@Override
	public void writeNullTermString(String data) {
		pos += data.length() + 1;
	}

	@Override
	public long getFilePointer() {
		return pos;
	}

	@Override
	public void seek(long pos) {
		// Record the high-water mark before moving; e.g. after writes reach 120, seek(8) still
		// leaves max at 120.
		if (this.pos > max)
			max = this.pos;
		this.pos = (int) pos;
	}

	public long getMaxLength() {
		// pos can still be past max when no seek followed the last writes, so fold it in here.
		if (pos > max)
			max = pos;
		return max;
	}
}
