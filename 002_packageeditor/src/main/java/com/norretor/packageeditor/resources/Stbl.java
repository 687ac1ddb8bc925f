/*
 * Reads and writes a string table that maps 64-bit hashes to UTF-16LE strings. It also renders the
 * table as text. read skips a magic dword and keeps the version, a word and six unread bytes,
 * which write emits back around the entries. Entries live in a HashMap, so a repeated hash keeps
 * only the last string and write follows the map's iteration order, not file order. addStrings and
 * removeStrings change the map in place and fire events for both "strings" and "text".
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.interfaces.TextOutputting;
import com.norretor.packageeditor.utility.StringUtils;

import java.util.HashMap;

public class Stbl extends Resource implements TextOutputting {

	byte version;
	int blank;
	byte[] blank2;
	HashMap<Long, String> strings;

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		in.readDwordInt(); // Magic
		this.version = in.readByte();
		this.blank = in.readWordInt();
		long stringCount = in.readDwordLong();
		this.blank2 = in.readChunk(6);
		strings = new HashMap<Long, String>();
		for (int i = 0; i < stringCount; i++) {
			// Shift binds tighter than OR, so the second dword becomes the high half: 0x00000001
			// and 0x00000002 give 0x0000000200000001.
			long hash = in.readDwordLong() | in.readDwordLong() << 32;
			// Count of UTF-16 code units; 5 means 10 bytes follow.
			int strLen = in.readDwordInt();
			String s = StringUtils.parseStringByCharset(
					in.readChunk(strLen * 2), "UTF-16LE");
			// A repeated hash overwrites the earlier string, so the map can end smaller than
			// stringCount.
			strings.put(hash, s);
		}
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		// A literal magic is written in place of the dword that read skips.
		out.writeFixedString("STBL", 4);
		out.writeByte(version);
		out.writeWordInt(blank);
		out.writeDwordLong(strings.keySet().size());
		out.writeChunk(blank2);
		for (Long key : strings.keySet()) {
			out.writeDwordLong(key & 0xFFFFFFFF);
			out.writeDwordLong((key >> 32) & 0xFFFFFFFF);
			// length() counts UTF-16 code units, the same unit that read doubles to get a byte
			// count.
			out.writeDwordInt(strings.get(key).length());
			out.writeChunk(StringUtils.writeStringByCharset(strings.get(key),
					"UTF-16LE"));
		}

	}

	public byte getVersion() {
		return version;
	}

	public HashMap<Long, String> getStrings() {
		return strings;
	}

	public void setVersion(byte version) {
		Object old = this.version;
		this.version = version;
		propChangeSupp.firePropertyChange("version", old, version);
	}

	public void addStrings(long key, String string) {
		// Copied before the change so that old holds the earlier contents rather than the same,
		// already-modified map.
		Object old = new HashMap<Long, String>(this.strings);
		this.strings.put(key, string);
		propChangeSupp.firePropertyChange("strings", old, strings);
		// getText is built from the map, so the text view is notified too.
		propChangeSupp.firePropertyChange("text", old, strings);
	}

	public void removeStrings(long key) {
		Object old = new HashMap<Long, String>(this.strings);
		this.strings.remove(key);
		propChangeSupp.firePropertyChange("strings", old, strings);
		propChangeSupp.firePropertyChange("text", old, strings);
	}

	@Override
	public String getText() {
		StringBuffer sb = new StringBuffer();
		for(Long key : strings.keySet()){
			sb.append(StringUtils.printHex16(key));
			sb.append("\t");
			// The regex \n matches a newline and the replacement yields a backslash then n, so
			// "a", newline, "b" prints as a\nb on one line.
			sb.append(strings.get(key).replaceAll("\\n", "\\\\n"));
			sb.append("\n");
		}
		return sb.toString();
	}
}
