/*
 * Declares the writing counterpart of DataReader: seek moves the output position, and each write
 * method stores one value there, with most methods pairing by name with a reader method.
 */
package com.norretor.packageeditor.fileio;

public interface DataWriter {
  void seek(long location);

  void writeByte(byte b);

  void writeDwordInt(int value);

  void writeDwordLong(long value);

  void writeWordInt(int s);

  void writeDwordFloat(float value);

  void writeDwordString(String value);

  /**
   * The width len is passed apart from the string, so the stored width does not have to match the
   * string's own length.
   */
  void writeFixedString(String value, int len);

  void write7BitString(String value);

  void writeNullTermString(String value);

  void writeDwordBytes(byte[] data);

  void writeChunk(byte[] value);

  void writeLengthString(String value);

  void writeUnsignedByte(int value);

  long getFilePointer();
}
