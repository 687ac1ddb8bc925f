/*
 * Declares a seekable reader of binary fields: seek sets the offset, and each read call returns
 * one value decoded from that position.
 */
package com.norretor.packageeditor.fileio;

public interface DataReader {
  void seek(long location);

  byte readByte();

  int readUnsignedByte();

  int readDwordInt();

  long readDwordLong();

  int readWordInt();

  float readFloat();

  String readDwordString();

  String readFixedString(int size);

  String read7BitString();

  String readNullTermString();

  byte[] readDwordBytes();

  byte[] readChunk(int size);

  String readLengthString();

  /**
   * Reports the current offset, so a caller can note a position and come back to it later through
   * seek.
   */
  long getFilePointer();
}
