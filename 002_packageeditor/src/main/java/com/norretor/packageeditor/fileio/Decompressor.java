package com.norretor.packageeditor.fileio;

import com.norretor.packageeditor.dbpf.IndexBlock;

import java.io.IOException;

public class Decompressor {
	// DBPF 1.1: header is 9 bytes
	// DBPF 2.0: header is 5 bytes

	public static int DBPF1_1_HEADER_LENGTH = 9;
	public static int DBPF2_0_HEADER_LENGTH = 5;

	public static byte[] decompress(DataReader in, int headerLengthBytes,
			long compressedSize) throws IOException {
		LookbackByteArrayOutputStream answer = new LookbackByteArrayOutputStream();

		long length;
		int bytesToTransfer = 0, bytesToLookup = 0, offset = 0;

		length = in.readDwordLong(); // read the length of this block, instead
										// of using the length we have for IB

		if (compressedSize != 0)
			length = compressedSize; // a known compressed size overrides the
										// stored length

		in.readChunk(headerLengthBytes - 4); // skip the rest of the header

		length -= headerLengthBytes;

		int byte0, byte1, byte2, byte3;

		while (length > 0) { // loop till we run out of data
			byte0 = in.readUnsignedByte();
			length--;

			// Parse the byte
			if (byte0 >= 0xE0) {
				// 0xFC to 0xFF end the stream and carry only 0 to 3 literal bytes.
				bytesToTransfer = byte0 >= 0xFC ? byte0 & 3 : ((byte0 & 0x1F) << 2) + 4;
				bytesToLookup = 0;
				offset = 0;
			} else if (byte0 >= 0xC0) {
				byte1 = in.readUnsignedByte();
				byte2 = in.readUnsignedByte();
				byte3 = in.readUnsignedByte();
				length -= 3;
				bytesToTransfer = byte0 & 3;
				bytesToLookup = ((byte0 & 0x0C) << 6) + byte3 + 5;
				offset = ((byte0 & 0x10) << 12) + (byte1 << 8) + byte2 + 1;
			} else if (byte0 >= 0x80) {
				byte1 = in.readUnsignedByte();
				byte2 = in.readUnsignedByte();
				length -= 2;
				bytesToTransfer = (byte1 & 0xC0) >> 6 & 3;
				bytesToLookup = (byte0 & 0x3F) + 4;
				offset = ((byte1 & 0x3F) << 8) + byte2 + 1;
			} else {
				byte1 = in.readUnsignedByte();
				length -= 1;
				bytesToTransfer = byte0 & 3;
				bytesToLookup = ((byte0 & 0x1C) >> 2) + 3;
				offset = ((byte0 & 0x60) << 3) + byte1 + 1;
			}
			length -= bytesToTransfer;

			// read bytesToTransfer if needed
			if (bytesToTransfer > 0) {
				byte[] buffer = in.readChunk(bytesToTransfer);
				answer.write(buffer);
			}

			// copy bytesToLookup
			int fromoffset = answer.size() - offset;

			if (bytesToLookup > offset) {
				// overlapping copy: go byte by byte
				for (int i = fromoffset; i < fromoffset + bytesToLookup; i++) {
					answer.write(answer.lookback(i, 1));
				}
			} else {
				answer.write(answer.lookback(fromoffset, bytesToLookup));
			}
		}

		// Close stream if we need to
		if (in instanceof FileDataReader)
			((FileDataReader)in).close();
		
		return answer.toByteArray();
	}

	public static DataReader seekAndDecompress(DataReader in,
			IndexBlock ib) throws IOException {
		return seekAndDecompress(in, ib.isCompressed(),ib);
	}
	
	public static DataReader seekAndDecompress(DataReader in,
			boolean isCompressed, IndexBlock ib) throws IOException {
		in.seek(ib.getLocation());
		DataReader p;
		if (isCompressed) {
			p = new ByteArrayDataReader(decompress(in, Decompressor.DBPF2_0_HEADER_LENGTH,
					ib.getSize()));
		} else {
			p = in;
		}
		return p;
	}
}
