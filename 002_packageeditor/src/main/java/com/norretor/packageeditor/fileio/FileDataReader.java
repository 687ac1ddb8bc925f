/*
 * Reads little-endian fields from a file opened read-only through RandomAccessFile. All reads
 * share that file's single cursor, so callers seek to a location and then read fields in the order
 * they are laid out. IOExceptions are rethrown as the unchecked ParsingRuntimeException, so
 * DataReader callers need no throws clause. Closing releases the file handle.
 */
package com.norretor.packageeditor.fileio;

import com.norretor.packageeditor.core.LogFacade;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.utility.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;

public class FileDataReader implements DataReader {
	/**
	 * The file pointer of this handle is the reader's position, and every read advances it.
	 */
	RandomAccessFile raf;

	public FileDataReader(File file) throws FileNotFoundException {
		raf = new RandomAccessFile(file, "r");
	}
	
	@Override
	public int readDwordInt() {
		byte[] bytes = new byte[4];
		try {
			raf.read(bytes, 0, 4);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		// Assembled low byte first: bytes 01 00 00 00 give 1, and a top byte of 0x80 or more makes
		// the result negative.
		int dword = (bytes[3] & 0xFF) << 24 | 
				(bytes[2] & 0xFF) << 16 | 
				(bytes[1] & 0xFF) << 8 | 
				bytes[0] & 0xFF;
		return dword;
	}

	@Override
	public long getFilePointer() {
		try {
			return raf.getFilePointer();
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
	}

	@Override
	public void seek(long position) {
		
		try {
			raf.seek(position);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
	}

	@Override
	public int readUnsignedByte() {

		try {
			return raf.readUnsignedByte();
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
	}

	@Override
	public long readDwordLong() {

		byte[] bytes = new byte[4];
		try {
			raf.read(bytes, 0, 4);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		// Casting the top byte to long before shifting keeps values from 2^31 up positive; e.g. FF
		// FF FF FF gives 4294967295 rather than -1.
		long dword = (long) (bytes[3] & 0xFF) << 24 | 
				(bytes[2] & 0xFF) << 16 | 
				(bytes[1] & 0xFF) << 8 | 
				bytes[0] & 0xFF;
		return dword;
	}

	@Override
	public int readWordInt() {
		byte[] bytes = new byte[2];
		try {
			raf.read(bytes, 0, 2);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		// Two bytes, low first: bytes 34 12 give 0x1234.
		int word = (bytes[1] & 0xFF) << 8 | 
				bytes[0] & 0xFF;
		return word;
	}

	@Override
	public String readDwordString() {
		return readFixedString(4);
	}

	@Override
	public String readFixedString(int bytes) {
		byte[] tmparray = new byte[bytes];
		try {
			raf.read(tmparray, 0, bytes);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		return StringUtils.getRawByteString(tmparray);
	}

	@Override
	public byte[] readDwordBytes() {
		byte[] tmparray = new byte[4];
		try {
			raf.read(tmparray, 0, 4);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		return tmparray;
	}

	@Override
	public byte[] readChunk(int bytes) {
		byte[] tmparray = new byte[bytes];
		try {
			raf.read(tmparray, 0, bytes);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		return tmparray;
	}

	@Override
	public String readLengthString() {
		// Get length of string
		int stringLength = readDwordInt();

		// Read the string bytes
		byte[] bytes;
		try {
			// The length comes from the file, so it is checked before allocating; a negative or
			// oversized prefix ends in an exception rather than a huge array.
			checkRemaining(stringLength);
			bytes = new byte[stringLength];
			raf.read(bytes, 0, stringLength);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}

		return StringUtils.getRawByteString(bytes);
	}

	private void checkRemaining(int length) throws IOException {
		// Remaining data is the file length minus the current position; e.g. a 100-byte file read
		// at offset 90 accepts lengths up to 10.
		if (length < 0 || length > raf.length() - raf.getFilePointer()) {
			throw new IOException("String length " + length
					+ " exceeds remaining file data");
		}
	}

	/**
	 * The length is one unsigned byte, so at most 255 chars follow.
	 */
	@Override
	public String read7BitString() {
		// Get length of string
		int stringLength = readUnsignedByte();

		// Read the string bytes
		byte[] bytes = new byte[stringLength];
		try {
			raf.read(bytes, 0, stringLength);
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}

		return StringUtils.getRawByteString(bytes);
	}

	@Override
	public String readNullTermString() {
		int c;
		try {
		StringBuffer sb = new StringBuffer();
		// Stops at a zero byte, which is consumed but not kept, or at end of file; each byte
		// becomes one char.
		while ((c = raf.read()) != 0 && c != -1)
			sb.append( (char) c);
		return sb.toString();
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
	}

	@Override
	public byte readByte() {	
		try {
			return raf.readByte();
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
	}

	@Override
	public float readFloat() {
		// Least significant byte first, like every other field.
		return Float.intBitsToFloat(readDwordInt());
	}

	/**
	 * Closes file stream
	 */
	public void close() {
		try {
			raf.close();
		} catch (IOException e) {
			// A failed close is only logged and is not thrown to the caller.
			LogFacade
			.getLogger(this)
			.log(Level.WARNING,
					"Could not close file",
					e);
		}
		raf = null;
	}
}
