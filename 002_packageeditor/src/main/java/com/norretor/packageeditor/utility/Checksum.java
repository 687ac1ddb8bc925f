package com.norretor.packageeditor.utility;

/**
 * Generate 32bit crc or fnv hashes.
 */
public class Checksum {

	/**
	 * MSB-first CRC-32 with preset all ones and no final XOR. The bytes come from the platform
	 * default charset.
	 */
	public static long crc32(String inputString) {
		byte[] bytes = inputString.getBytes();

		long crc = 0xffffffffL; // preset value
		long crchighbit = 0x80000000L; // position of bit that if set in the
										// quotient after division, signals that
										// the divisor should be xored with
										// the generator
		long polynom = 0x4c11db7L; // the generator

		for (int i = 0; i < bytes.length; i++) {
			byte c = bytes[i];

			// j runs 128, 64, ..., 1, so each byte is fed from its top bit down.
			for (int j = 128; j != 0; j >>= 1) {
				long bit = crc & crchighbit; // extract the current highest bit
												// of the crc for comparison
				crc <<= 1; // shift the crc

				if ((c & j) != 0) // if the current bit of the input data is
									// set
					bit ^= crchighbit; // invert the result of the comparison

				if (bit != 0) // if the result for the current highest bit
								// is >0
					crc ^= polynom; // go through the division process,i.e.
									// crc=(crc XOR-ed with polynom)

			}

		}

		// crc is a long and grows past bit 31 with every shift, so the mask keeps only the low 32
		// bits.
		crc &= 0xffffffffL; // value is unsigned, it can be at most 32 bits long
		return crc;
	}

	/**
	 * FNV-1 order (multiply, then XOR), on the lowercased input, so case does not change the hash.
	 */
	public static long fnv32(String inputString) {
		int hash = 0x811c9dc5;
		inputString = inputString.toLowerCase();
		for (int i = 0; i < inputString.length(); i++) {
			// int overflow wraps modulo 2^32, which is the arithmetic 32-bit FNV needs.
			hash *= 0x01000193;
			hash ^= inputString.charAt(i) & 0xFFFF;
		}
		// The mask turns the signed int into its unsigned value, e.g. -1 becomes 4294967295.
		return hash & 0xFFFFFFFFL;
	}

	public static long fnv64(String inputString) {
		long hash = 0xCBF29CE484222325L;
		inputString = inputString.toLowerCase();
		for (int i = 0; i < inputString.length(); i++) {
			hash *= 0x100000001B3L;
			hash ^= inputString.charAt(i) & 0xFFFFFFFFFFFFFFFFl;
		}
		// The full 64 bits are returned as a signed long, so the result may be negative.
		return hash;
	}
}
