/*
 * Static helpers with no shared state: hex formatting, padding, cutting at a NUL, charset decoding
 * and encoding, a reflective dump of getters, and converting a Tgi64 to and from a file name. The
 * file-name pair relies on printHex8 writing fixed-width fields that getTgiFromFilename can cut
 * back out.
 */
package com.norretor.packageeditor.utility;

import com.norretor.packageeditor.core.ConfigManager;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.core.exception.WritingRuntimeException;
import com.norretor.packageeditor.dbpf2.Tgi64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Formatter;

public class StringUtils {
	final static byte[] HEX_CHAR_TABLE = { (byte) '0', (byte) '1', (byte) '2',
			(byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
			(byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c',
			(byte) 'd', (byte) 'e', (byte) 'f' };

	public static String getHexString(byte[] raw) throws UnsupportedEncodingException {
		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for (byte b : raw) {
			// Masking keeps bytes of 0x80 and above from giving a negative table index, and each
			// byte yields its high nibble first, so 0xAB gives ab.
			int v = b & 0xFF;
			hex[index++] = HEX_CHAR_TABLE[v >>> 4];
			hex[index++] = HEX_CHAR_TABLE[v & 0xF];
		}

		return new String(hex, "ASCII");
	}

	public static String getRawByteString(byte[] raw){
		return new String(raw);
	}

	public static String reverseString(String source) {
		int len = source.length();
		StringBuffer dest = new StringBuffer(len);

		for (int i = (len - 1); i >= 0; i--)
			dest.append(source.charAt(i));
		return dest.toString();
	}

	public static String stripNulls(String str) {
		String retval = str;
		// Cuts only at a NUL past position 0, so ab\0cd gives ab, while a string that starts with
		// NUL or has none comes back unchanged.
		if (str.indexOf(0) > 0)
			retval = str.substring(0, str.indexOf(0));
		return retval;
	}

	public static String padRight(String str, int totalLength) {
		// A string already at or past totalLength is returned untruncated, which also keeps a zero
		// or negative width out of the format.
		if (str.length() >= totalLength)
			return str;
		return String.format("%1$-" + totalLength + "s", str);
	}

	public static String padLeft(String str, int totalLength) {
		if (str.length() >= totalLength)
			return str;
		return String.format("%1$" + totalLength + "s", str);
	}

	/**
	 * %08x pads but never truncates, so only values within 32 unsigned bits give exactly eight
	 * digits, for example 0x1f gives 0000001f.
	 */
	public static String printHex8(long hex) {
		return new Formatter().format("%08x", hex).toString();
	}

	public static String printHex16(long hex) {
		return new Formatter().format("%016x", hex).toString();
	}

	/**
	 * Lists only the methods declared on the runtime class, in reflection order, as Name(type) =
	 * value. A null result lands in the catch and shows as Uninvokable. Only a primitive long gets
	 * the hex suffix, since a boxed Long's type prints as class java.lang.Long.
	 */
	public static String prettyPrintObject(Object o) {
		StringBuilder s = new StringBuilder();

		Object[] noParams = new Object[] {};
		Method[] allMethods = o.getClass().getDeclaredMethods();
		for (Method m : allMethods) {
			if (m.getName().startsWith("get")
					&& m.getParameterTypes().length == 0) {
				s.append(m.getName().substring(3));
				s.append("(");
				s.append(m.getReturnType().toString());
				s.append(") = ");
				try {
					s.append(m.invoke(o, noParams).toString());
					if (m.getReturnType().toString().equals("long")) {
						s.append(" [0x");
						s.append(Long.toHexString((Long) m.invoke(o, noParams)));
						s.append("]");
					}
				} catch (Exception e) {
					s.append("Uninvokable");
				}
				s.append("\n");
			}
		}
		return s.toString();
	}

	public static String longestCommonPrefix(String[] strings) {
		return longestCommonPrefix(strings, 0, strings[0].length());
	}

	/**
	 * Tries the whole range first, and on a mismatch solves the left half and continues right only
	 * if the left matched fully. For flower and flow, the range 0 to 6 fails, the left half gives
	 * flo, and the right half adds w, giving flow.
	 */
	private static String longestCommonPrefix(String[] strings, int start,
			int end) {

		if (start >= end)
			return "";

		String prefix = strings[0].substring(start, end);

		for (int i = 1; i < strings.length; i++) {
			if (!strings[i].startsWith(prefix, start)) {

				String begin = longestCommonPrefix(strings, start, start
						+ ((end - start) / 2));

				// When the range is one character its half is 0, and the empty check stops what
				// would otherwise be the same call repeated forever.
				if (begin.length() < ((end - start) / 2)
						|| begin.length() == 0)
					return begin;
				else
					return begin
							+ longestCommonPrefix(strings, start
									+ ((end - start) / 2), end);

			}
		}
		return prefix;
	}

	public static String parseStringByCharset(byte[] in, String charset) {

		Reader streamIn = new InputStreamReader(new ByteArrayInputStream(in),
				Charset.forName(charset));

		StringBuffer str = new StringBuffer();

		int nextChar;

		int length = in.length;

		try {
			// The read runs before the count check, so once in.length characters are taken, one
			// more is read and dropped.
			while ((nextChar = streamIn.read()) != -1 && length-- > 0) {

				str.append((char) nextChar);

			}
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}

		return str.toString();
	}

	public static byte[] writeStringByCharset(String in, String charset) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Writer streamOut = new OutputStreamWriter(out, Charset.forName(charset));

		try {
			streamOut.write(in.toCharArray());
			streamOut.flush();
		} catch (IOException e) {
			throw new WritingRuntimeException(e);
		}

		return out.toByteArray();
	}
	
	public static String getFilenamefromTgi(Tgi64 tgi) {
		// Type 1, group 2, high 3 and low 4 give S3_00000001_00000002_0000000300000004 with the
		// short name as the extension.
		return "S3_"+printHex8(tgi.getType()) + "_" + printHex8(tgi.getGroup()) + "_" + printHex8(tgi.getInstanceHigh()) + printHex8(tgi.getInstance()) + "."+ConfigManager.getInstance().getShortName(tgi.getType());
	}
	
	public static Tgi64 getTgiFromFilename(String filename) {
		// Expects a bare name in the form above, where part 0 is skipped and the first 16
		// characters of part 3 hold the high and then the low instance, so the extension is
		// ignored. Any earlier underscore shifts the parts.
		String[] bits = filename.split("_");
		Tgi64 tgi = new Tgi64();
		tgi.setType(Long.parseLong(bits[1], 16));
		tgi.setGroup(Long.parseLong(bits[2], 16));
		tgi.setInstanceHigh(Long.parseLong(bits[3].substring(0,8), 16));
		tgi.setInstance(Long.parseLong(bits[3].substring(8,16), 16));
		
		return tgi;
	}

}
