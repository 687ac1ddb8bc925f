package com.norretor.packageeditor.fileio;

import com.norretor.packageeditor.dbpf.IndexBlock;

import java.io.IOException;

/*
	Decompresses DBPF package resources.
*/

public class Decompressor {
	
	public static int DBPF1_1_HEADER_LENGTH = 9;
	public static int DBPF2_0_HEADER_LENGTH = 5;
	
	/**Throws an <code>IOException</code> on error */
	public static byte[] decompress(DataReader in, int headerLengthBytes, long compressedSize) throws IOException {
		LookbackByteArrayOutputStream answer = new LookbackByteArrayOutputStream();
		
		int bytesToTransfer = 0;
		int bytesToLookup = 0;
		int offset = 0;

		long length = in.readDwordLong();
		// A nonzero compressedSize replaces the size read from the header. Either way the count
		// includes the header.
		if (compressedSize!=0) {
			length = compressedSize;
		}

		// headerLengthBytes must be at least 4, because the 4-byte size is already consumed.
		in.readChunk(headerLengthBytes-4); // throwaway rest of header

		length -= headerLengthBytes;

		while (length > 0) {
			int byte0 = in.readUnsignedByte();
			length--;

			if (byte0 >= 0xe0) { // 111xxxxx : (xxxxx<<2)+4 plain bytes ; no lookup ; 0 offset
				// Example: 0xe3 gives (3<<2)+4 = 16 literal bytes. 0xfc to 0xff end the stream with
				// only 0 to 3 literal bytes.
				bytesToTransfer = byte0 >= 0xfc ? byte0 & 3 : ((byte0 & 0x1f)<<2) + 4;
				bytesToLookup = 0;
				offset=0;
			} else if (byte0 >= 0xc0) { // 110xxxxx : plain bytes, lookup & offset encoded in 4 bytes
				int byte1 = in.readUnsignedByte();
				int byte2 = in.readUnsignedByte();
				int byte3 = in.readUnsignedByte();
				length-=3;
				bytesToTransfer = byte0 & 3;
				// Copy length runs from 5 to 1028, and offset from 1 to 131072.
				bytesToLookup = ((byte0&12)<<6) + byte3 + 5;
				offset = ((byte0&16)<<12) + (byte1<<8) + byte2 + 1;
			} else if (byte0 >= 0x80) { // 10xxxxxx : length & lookup encoded in 3 bytes
				int byte1 = in.readUnsignedByte();
				int byte2 = in.readUnsignedByte();
				length -= 2;
				bytesToTransfer = ((byte1 & 0xc0) >> 6) & 3;
				// Copy length runs from 4 to 67, and offset from 1 to 16384.
				bytesToLookup = (byte0 & 0x3f) + 4;
				offset = ((byte1 & 0x3f) << 8) + byte2 + 1;
			} else { // 0xxxxxxx : length & lookup encoded in 2 bytes
				int byte1 = in.readUnsignedByte();
				length -= 1;
				bytesToTransfer = byte0 & 3;
				// Copy length runs from 3 to 10, and offset from 1 to 1024.
				bytesToLookup = ((byte0 & 0x1c) >> 2) + 3;
				offset = ((byte0 & 0x60) << 3) + byte1 + 1;
			}

			length -= bytesToTransfer;

			if (bytesToTransfer > 0) {
				byte[] buffer = in.readChunk(bytesToTransfer);
				answer.write(buffer);				
			}

			// Offset is always at least 1, so every copy needs earlier output; malformed data
			// throws here instead of reading outside the buffer.
			if (offset > answer.size()) {
				throw new IOException("Lookback offset " + offset + " exceeds decompressed data length " + answer.size());
			}

			int fromoffset = answer.size()-offset;

			if (bytesToLookup > offset) { // overlapping lookaheads need to be done byte by byte (e.g. if offset = 1 then the answer is just the last byte repeated bytesToLookup times)
				for (int i = fromoffset; i < fromoffset + bytesToLookup; i++) {
					answer.write(answer.lookback(i,1));
				}				
			} else {
				answer.write(answer.lookback(fromoffset,bytesToLookup));				
			}
		}
		return answer.toByteArray();
	}
	
	public static DataReader seekAndDecompress(DataReader in, IndexBlock ib) throws IOException {
		return seekAndDecompress(in, ib.isCompressed(), ib);
	}
	
	/**
	 * Returns a new in-memory reader over the decompressed bytes, or the same input positioned at
	 * the resource.
	 */
	public static DataReader seekAndDecompress(DataReader in, boolean isCompressed, IndexBlock ib) throws IOException {
		in.seek(ib.getLocation());
		DataReader reader;
		if (isCompressed) {
			// The index size is passed as compressedSize, so a nonzero size overrides the header's
			// size field.
			reader = new ByteArrayDataReader(decompress(in, DBPF2_0_HEADER_LENGTH, ib.getSize()));
		} else {
			reader = in;
		}
		return reader;
	}
}
