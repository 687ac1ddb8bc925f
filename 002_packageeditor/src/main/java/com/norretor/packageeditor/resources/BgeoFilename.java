/*
 * Reads and writes a resource that holds a UTF-16 filename and a four-part type/group/instance
 * reference, keeping the other words as opaque values so they round-trip unchanged. Every setter
 * announces its change through the inherited propChangeSupp. The object also listens to its own
 * bgeoPointer, so edits made inside the pointer are passed on to its listeners as a "bgeoPointer"
 * change. write expects read or the setters to have set filename and trailingUnk first.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.utility.StringUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BgeoFilename extends Resource implements PropertyChangeListener {
	int unk1;
	int unk2;
	String filename;
	Tgi64 bgeoPointer;
	int unk3;
	byte[] trailingUnk;
	
	{
		// Created up front so read can fill the pointer in place. The listener is attached in
		// read, not here.
		bgeoPointer = new Tgi64();
	}

	public String getFilename() {
		return filename;
	}

	public Tgi64 getBgeoPointer() {
		return bgeoPointer;
	}

	public void setFilename(String filename) {
		String old = this.filename;
		this.filename  = filename;
		// No length field needs updating here, because write derives both length values from the
		// current filename.
		propChangeSupp.firePropertyChange("filename", old, this.filename);
	}

	public void setBgeoPointer(Tgi64 bgeoPointer) {
		Tgi64 old = this.bgeoPointer;
		// Detaches from the old pointer before swapping, so later edits to that pointer no longer
		// reach this object's listeners.
		old.removePropertyChangeListener(this);
		this.bgeoPointer = bgeoPointer;
		propChangeSupp.firePropertyChange("bgeoPointer", old, this.bgeoPointer);
		this.bgeoPointer.addPropertyChangeListener(this);
	}

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		this.unk1 = in.readDwordInt();
		// This dword is dropped on read; write regenerates it from the filename length.
		in.readDwordInt();
		this.unk2 = in.readDwordInt();
		// The length prefix counts bytes, not characters, and is read unsigned, so it ranges from
		// 0 to 255.
		int strLen = in.readUnsignedByte();
		filename = StringUtils.parseStringByCharset(in.readChunk(strLen), "UTF-16");
		this.unk3 = in.readDwordInt();
		bgeoPointer.setType(in.readDwordLong());
		bgeoPointer.setGroup(in.readDwordLong());
		bgeoPointer.setInstance(in.readDwordLong());
		bgeoPointer.setInstanceHigh(in.readDwordLong());
		bgeoPointer.addPropertyChangeListener(this);
		// Whatever the entry holds past the known fields: 13 header bytes, the unk3 dword and four
		// pointer dwords make 33, plus two bytes per filename character. A 60-byte entry with a
		// 10-character name leaves 60 - 33 - 20 = 7 bytes.
		trailingUnk = in.readChunk((int)indexBlock.getSize() - (33 + (filename.length() *2)));
	}
	
	@Override
	public String toString() {
		return unk1 + "\t" + unk2 + "\t" + unk3 + "\t" + filename + "\t" + bgeoPointer.toString();
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		out.writeDwordInt(unk1);
		// Derived from the name, for example "abc" gives 53 + 6 = 59.
		out.writeDwordInt(53 + 2 * filename.length());
		out.writeDwordInt(unk2);
		byte[] fname = StringUtils.writeStringByCharset(filename, "UTF-16");
		// The byte cast keeps only the low 8 bits, so an encoded name must stay within 255 bytes
		// to read back intact.
		out.writeByte((byte)fname.length);
		out.writeChunk(fname);
		out.writeDwordInt(this.unk3);
		out.writeDwordLong(this.bgeoPointer.getType());
		out.writeDwordLong(this.bgeoPointer.getGroup());
		out.writeDwordLong(this.bgeoPointer.getInstance());
		out.writeDwordLong(this.bgeoPointer.getInstanceHigh());
		out.writeChunk(this.trailingUnk);
	}

	public byte[] getTrailingUnk() {
		return trailingUnk;
	}

	public int getUnk1() {
		return unk1;
	}

	public int getUnk2() {
		return unk2;
	}

	public int getUnk3() {
		return unk3;
	}

	public void setUnk1(int unk1) {
		int old = this.unk1;
		this.unk1 = unk1;
		propChangeSupp.firePropertyChange("unk1", old, unk1);
	}

	public void setUnk2(int unk2) {
		int old = this.unk2;
		this.unk2 = unk2;
		propChangeSupp.firePropertyChange("unk2", old, unk2);
	}

	public void setUnk3(int unk3) {
		int old = this.unk3;
		this.unk3 = unk3;
		propChangeSupp.firePropertyChange("unk3", old, unk3);
	}

	public void setTrailingUnk(byte[] trailingUnk) {
		byte[] old = this.trailingUnk;
		this.trailingUnk = trailingUnk;
		propChangeSupp.firePropertyChange("trailingUnk", old, this.trailingUnk);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The old value is passed as null so PropertyChangeSupport always fires, even though the
		// pointer object itself is unchanged.
		propChangeSupp.firePropertyChange("bgeoPointer", null, this.bgeoPointer);
	}
	
}
