/*
 * Writes little-endian fields to a file by extending RandomAccessFile opened read-write. It
 * overrides seek, getFilePointer and write so that IOException is wrapped in the unchecked
 * WritingRuntimeException. Every multi-byte field is split into bytes and sent through the
 * overridden write(byte[],int,int), so all output shares one file pointer and one error path.
 */
package com.norretor.packageeditor.fileio;

import com.norretor.packageeditor.core.exception.WritingRuntimeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FileDataWriter extends RandomAccessFile implements DataWriter {

	public FileDataWriter(File out) throws FileNotFoundException {
		// Mode "rw" creates the file if it is absent and does not truncate existing content.
		super(out, "rw");
	}

	@Override
	public void writeDwordFloat(float value)  {
		writeDwordInt(Float.floatToIntBits(value));
	}

	@Override
	public void seek(long destination)  {
		try {
			super.seek(destination);
		} catch (IOException ioe){
			throw new WritingRuntimeException(ioe);
		}
	}

	@Override
	public long getFilePointer() {
		try {
			return super.getFilePointer();
		} catch (IOException ioe){
			throw new WritingRuntimeException(ioe);
		}
	}

	@Override
	public void write(byte[] data, int offset, int length){
		try {
			super.write(data,offset,length);
		} catch (IOException ioe){
			throw new WritingRuntimeException(ioe);
		}
	}

	@Override
	public void writeDwordInt(int data) {
		byte[] bytes = new byte[4];
		// Low byte first: 0x12345678 is written as 78 56 34 12.
		bytes[0] = (byte) (data & 0xFF);
		bytes[1] = (byte) ((data >> 8) & 0xFF);
		bytes[2] = (byte) ((data >> 16) & 0xFF);
		bytes[3] = (byte) ((data >> 24) & 0xFF);
		write(bytes,0,4);
	}

	@Override
	public void writeDwordLong(long data) {
		// Only the low 32 bits are stored; any higher bits of data are dropped.
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (data & 0xFF);
		bytes[1] = (byte) ((data >> 8) & 0xFF);
		bytes[2] = (byte) ((data >> 16) & 0xFF);
		bytes[3] = (byte) ((data >> 24) & 0xFF);
		write(bytes,0,4);
	}

	@Override
	public void writeWordInt(int data) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (data & 0xFF);
		bytes[1] = (byte) ((data >> 8) & 0xFF);
		write(bytes,0,2);
	}

	@Override
	public void writeDwordString(String data) {
		writeFixedString(data,4);
	}

	@Override
	public void writeFixedString(String data, int length) {
		// copyOf pads with zero bytes or truncates to exactly length, so "ab" with length 4 writes
		// 61 62 00 00.
		byte[] bytes = Arrays.copyOf(data.getBytes(), length);
		write(bytes,0,length);
	}

	@Override
	public void writeDwordBytes(byte[] data) {
		write(data,0,4);
	}

	@Override
	public void writeChunk(byte[] data) {
		write(data,0,data.length);
	}

	@Override
	public void writeLengthString(String data) {
		writeDwordInt(data.length());
		byte[] bytes = data.getBytes();
		write(bytes,0,data.length());
	}

	@Override
	public void write7BitString(String data) {
		writeByte((byte) data.length());
		byte[] bytes = data.getBytes();
		write(bytes,0,data.length());
	}

	@Override
	public void writeByte(byte data) {
		try {
			// The int cast selects RandomAccessFile.writeByte(int), which writes the low eight
			// bits; without it this method would call itself.
			writeByte((int) data);
		} catch (IOException e) {
			throw new WritingRuntimeException(e);
		}
	}

	@Override
	public void writeUnsignedByte(int data) {
		// Masking keeps the value in 0 to 255; e.g. 200 becomes byte -56 and is written as 0xC8.
		writeByte((byte) (data & 0xFF));
	}

	@Override
	public void writeNullTermString(String data) {
		byte[] bytes = data.getBytes();
		write(bytes,0,data.length());
		// The terminating zero is the byte readNullTermString stops on.
		writeByte( (byte) 0);
	}

}
