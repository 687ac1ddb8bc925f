/*
 * Implements DataWriter without storing any data: each write only advances pos by a fixed or
 * length-based byte count, so sizes and offsets can be computed before anything is written to a
 * file. Because seek can move pos backwards, max keeps the furthest position reached, and
 * getMaxLength reports it.
 */
package com.norretor.packageeditor.fileio;

import java.io.IOException;

public class CountOnlyDataWriter implements DataWriter {

	/**
	 * Current virtual write position in bytes.
	 */
	public long pos;
	/**
	 * Furthest position seen, updated only in seek and getMaxLength.
	 */
	public long max;
	
	@Override
	public void writeDwordInt(int data) throws IOException {
		pos += 4;
	}

	@Override
	public void writeDwordLong(long data) throws IOException {
		pos += 4;
	}

	@Override
	public void writeWordInt(int data) throws IOException {
		pos += 2;
		
	}

	@Override
	public void writeDwordString(String data) throws IOException {
		pos += 4;
	}

	@Override
	public void writeFixedString(String data, int length) throws IOException {
		pos += length;
	}

	@Override
	public void writeDwordBytes(byte[] data) throws IOException {
		pos += data.length;
	}

	@Override
	public void writeChunk(byte[] data) throws IOException {
		pos += data.length;
	}

	@Override
	public void writeLengthString(String data) throws IOException {
		// Four bytes for the length prefix plus one per character, so "abc" counts 7.
		pos += data.length() + 4;
	}

	@Override
	public void write7BitString(String data) throws IOException {
		pos += data.length() + 1;
	}

	@Override
	public void writeByte(byte data) throws IOException {
		pos += 1;
	}

	@Override
	public void writeUnsignedByte(int data) throws IOException {
		pos += 1;
	}

	@Override
	public void writeNullTermString(String data) throws IOException {
		pos += data.length()+1;
	}

	@Override
	public long getFilePointer() throws IOException {
		return pos;
	}

	@Override
	public void seek(long pos) throws IOException {
		// Record the high-water mark before moving: after 10 bytes then seek(0), max is 10 and pos
		// is 0.
		if (this.pos> max) {
			max = this.pos;
		}
		this.pos = (int) pos;
	}
	
	/**
	 * Folds in the current position, so with no seek it simply returns pos.
	 */
	public long getMaxLength() {
		if (pos>max) {
			max = pos;
		}
		return max;
	}

	@Override
	public void writeFloat(float data) throws IOException {
		pos += 4;
	}

}
