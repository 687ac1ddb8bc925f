/*
 * Reads and writes a resource whose body is UTF-8 text, optionally preceded by three leading bytes
 * that are kept and written back first so a round trip restores them. The setters fire
 * property-change events so observers see edits.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.interfaces.TextInputting;
import com.norretor.packageeditor.resources.interfaces.TextOutputting;
import com.norretor.packageeditor.utility.StringUtils;

public class PlainText extends Resource implements TextOutputting, TextInputting {
	
	byte[] unk1;
	String text;

	public void read(DataReader reader, Header header, IndexBlock indexBlock) {
		long filePointer = reader.getFilePointer();
		this.unk1 = reader.readChunk(3);
		// When the first byte is 0x3C there are no leading bytes, so the reader rewinds to where
		// the text begins and keeps an empty prefix.
		if (this.unk1[0] == 0x3C) {
			reader.seek(filePointer);
			this.unk1 = new byte[0];
		}
		// The text length is the decompressed size minus any leading bytes; for example, a size of
		// 100 with three leading bytes reads 97 bytes.
		this.text = StringUtils.parseStringByCharset(reader.readChunk((int) indexBlock.getDecompressedSize() - this.unk1.length), "UTF-8");
	}

	public void write(DataWriter writer, Header header, IndexBlock indexBlock) {
		writer.writeChunk(this.unk1);
		writer.writeChunk(StringUtils.writeStringByCharset(this.text, "UTF-8"));			
	}

	public byte[] getUnk1() {
		return unk1;
	}

	public String getText() {
		return text;
	}

	public void setUnk1(byte[] unk1) {
		byte[] oldObj = this.unk1;
		this.unk1 = unk1;
		this.propChangeSupp.firePropertyChange("leading", oldObj, unk1);
	}
	
	public void setText(String text) {
		String oldObj = this.text;
		this.text = text;
		this.propChangeSupp.firePropertyChange("text", oldObj, text);
	}
	
}
