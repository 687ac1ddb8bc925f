/*
 * Lets bytes already written be copied back out by absolute index and length, without toByteArray.
 */
package com.norretor.packageeditor.fileio;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

class LookbackByteArrayOutputStream extends ByteArrayOutputStream {

	public byte[] lookback(int offset , int length ) {
		return Arrays.copyOfRange(buf, offset , offset+length );
	}
	
}
