/*
 * Static string helpers that keep no state: hex encoding through a digit lookup table, reversal,
 * cutting at the first NUL, space padding, a reflective dump of getter values, and a longest
 * common prefix found by recursively halving the range under test.
 */
package com.norretor.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Formatter;

public class StringUtils {

    /**
     * Maps each nibble value 0 to 15 to its lowercase hex digit as an ASCII byte.
     */
    static final byte[] HEX_CHAR_TABLE = {
        (byte) '0', (byte) '1', (byte) '2', (byte) '3',
        (byte) '4', (byte) '5', (byte) '6', (byte) '7',
        (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
        (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',};

    static public String getHexString(byte[] raw)
            throws UnsupportedEncodingException {
        // Each input byte yields two digits, so the output is twice as long as the input.
        byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (byte b : raw) {
            // Masking with 0xFF stops negative bytes from sign-extending, so both table indexes
            // stay in 0 to 15; for example 0x1F gives '1' then 'f'.
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }

        return new String(hex, "ASCII");
    }

    static public String getRawByteString(byte[] raw) {
        // Decodes with the platform default charset.
        return new String(raw);
    }

    static public String reverseString(String source) {
        int len = source.length();
        StringBuffer dest = new StringBuffer(len);

        for (int i = len - 1; i >= 0; i--) {

            dest.append(source.charAt(i));
        }

        return dest.toString();
    }

    static public String stripNulls(String str) {
        // Keeps only the text before the first NUL char, so "ab\0cd" becomes "ab".
        if (str.indexOf(0) >= 0) {
            return str.substring(0, str.indexOf(0));
        } else {
            return str;
        }
    }

    //pad String with spaces on the right, to a minimum of totalLength in size
    static public String padRight(String str, int totalLength) {
        if (str.length() >= totalLength) {
            return str;
        } else {
            // The minus flag left-justifies, so padRight("ab", 4) gives "ab  ".
            return String.format("%1$-" + totalLength + "s", str);
        }
    }

    //pad String with spaces on the left, to a minimum of totalLength in size
    static public String padLeft(String str, int totalLength) {
        if (str.length() >= totalLength) {
            return str;
        } else {
            return String.format("%1$" + totalLength + "s", str);
        }
    }

    //print 8 character HEX representation of a long
    static public String printHex8(long hex) {
        // The width is only a minimum, so a negative long prints all 16 two's-complement digits.
        return new Formatter().format("%08x", hex).toString();
    }

    //print 16 character HEX representation of a long
    static public String printHex16(long hex) {
        return new Formatter().format("%016x", hex).toString();
    }

    //prints a pretty representation of all values of the object 
    static public String prettyPrintObject(Object o) {
        StringBuilder s = new StringBuilder();

        Object[] noParams = {};
        // Only methods declared on the object's own class are listed, not inherited getters.
        Method[] methods = o.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {
                s.append(method.getName().substring(3));
                s.append("(");
                s.append(method.getReturnType().toString());
                s.append(") = ");
                try {
                    // A getter that throws or returns null lands in the catch and prints
                    // "Uninvokable"; a primitive long result is invoked again and unboxed to Long
                    // for the hex suffix.
                    s.append(method.invoke(o, noParams).toString());
                    if (method.getReturnType().toString().equals("long")) {
                        s.append(" [0x");
                        s.append(Long.toHexString((Long) method.invoke(o, noParams)));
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
        // The first string bounds the prefix; an empty array makes the index fail.
        return longestCommonPrefix(strings, 0, strings[0].length());
    }

    // common prefix over [start, end), found by halving the range on mismatch
    private static String longestCommonPrefix(String[] strings,
            int start,
            int end) {
        if (start >= end) {
            return "";
        }
        String prefix = strings[0].substring(start, end);
        for (int i = 1; i < strings.length; ++i) {
            // Compares only the slice at offset start, since earlier characters already matched.
            if (!strings[i].startsWith(prefix, start)) {
                String begin = longestCommonPrefix(strings, start, start
                        + (end - start) / 2);
                // A first half shorter than its full length means the prefix ends inside it, so
                // the second half is skipped; for "abcd" and "abxy" the half "ab" matches fully,
                // the right half "cd" versus "xy" adds nothing, and the result is "ab".
                if (begin.length() < (end - start) / 2 || begin.length() == 0) {
                    return begin;
                }
                return begin
                        + longestCommonPrefix(strings, start + (end - start) / 2,
                        end);
            }
        }
        return prefix;
    }
}
