/*
 * Lets written bytes be copied back out again by absolute offset.
 */
package com.norretor.packageeditor.fileio;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

class LookbackByteArrayOutputStream extends ByteArrayOutputStream {
	
	public byte[] lookback(int position, int length) {
		// copyOfRange zero-pads when position+length runs past the buffer's capacity.
		return Arrays.copyOfRange(super.buf, position, position+length);
	}
}
