/*
 * Reading operations over a positioned binary source: fixed-width integers and floats, strings in
 * several length encodings, raw byte chunks, and seek and getFilePointer for random access.
 * FileDataReader implements it over a file, and Decompressor reads resources through it.
 */
package com.norretor.packageeditor.fileio;

import java.io.IOException;

public interface DataReader {

	public void seek(long pos) throws IOException;

	public byte readByte() throws IOException;

	public int readDwordInt() throws IOException;
	
	public long readDwordLong() throws IOException;
	
	public int readWordInt() throws IOException;
	
	public float readFloat() throws IOException;

	public String readDwordString() throws IOException;

	public String readFixedString(int length) throws IOException;

	public String read7BitString() throws IOException;
	
	public String readNullTermString() throws IOException;
	
	public byte[] readDwordBytes() throws IOException;
	
	public byte[] readChunk(int length) throws IOException;

	public String readLengthString() throws IOException;
	
	public int readUnsignedByte() throws IOException;
	
	public long getFilePointer() throws IOException;

}
