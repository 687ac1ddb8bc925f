/*
 * Parses a versioned record with three counted sections: an array of dwords, a keyed table, and an
 * array of four-dword TGI references. In the keyed table, a per-entry control code chooses how
 * each value is read. Keys, control codes and values are stored as three parallel arrays that
 * share an index. The counts are read in full before each section is filled, so the arrays are
 * sized exactly to the data. Each setter replaces one array and fires a change event under that
 * field's name.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.util.ArrayList;
import java.util.List;

public class Objk extends Resource {

	int version;
	long[] repeat1;
	String[] mapKeys;
	byte[] controlCodes;
	Object[] mapValues;
	Tgi64[] tgis;

	public Objk() {

	}

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		// Is this version?
		version = in.readDwordInt();
		in.readDwordLong();
		in.readDwordLong();
		// Masking with 0xFF makes the signed byte 0..255, so a stored 0xFF gives 255 entries
		// instead of a negative array size.
		int r1count = in.readByte() & 0xFF;
		repeat1 = new long[r1count];
		for (int i = 0; i < r1count; i++)
			repeat1[i] = in.readDwordLong();
		int r2count = in.readByte() & 0xFF;
		mapKeys = new String[r2count];
		mapValues = new Object[r2count];
		// mapKeys, mapValues and controlCodes share index i; since each setter replaces only one
		// array, callers must keep the three lengths equal.
		controlCodes = new byte[r2count];
		for (int i = 0; i < r2count; i++) {
			mapKeys[i] = in.readLengthString();
			byte controlCode = in.readByte();
			controlCodes[i] = controlCode;
			// Codes 0 and 3 both give a String, and codes 1 and 2 both give an Integer from the
			// same dword read, so only the stored control code keeps them apart.
			if (controlCode == 0) // C str
				mapValues[i] = in.readLengthString();
			else if (controlCode == 1) // Signed int
				mapValues[i] = in.readDwordInt();
			else if (controlCode == 2) // Unsigned int
				mapValues[i] = in.readDwordInt();
			else if (controlCode == 3) // Str 2
				mapValues[i] = in.readLengthString();
			else {
				// Any other code stops the read at once, leaving version, repeat1 and the partly
				// filled arrays already assigned on the object.
				throw new RuntimeException(
						"Unknown Objk control code - " + controlCode);
			}
		}
		in.readByte(); // 0x01
		int r3count = in.readDwordInt();
		List<Tgi64> tgiList = new ArrayList<Tgi64>();
		for (int i = 0; i < r3count; i++) {
			// Java evaluates constructor arguments left to right, so the four dwords reach Tgi64
			// in file order.
			tgiList.add(new Tgi64(in.readDwordLong(), in.readDwordLong(), in
					.readDwordLong(), in.readDwordLong()));
		}
		this.tgis = tgiList.toArray(new Tgi64[tgiList.size()]);

	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {

	}

	public int getVersion() {
		return version;
	}

	public long[] getRepeat1() {
		return repeat1;
	}

	public String[] getMapKeys() {
		return mapKeys;
	}

	public Object[] getMapValues() {
		return mapValues;
	}

	public Tgi64[] getTgis() {
		return tgis;
	}

	public void setVersion(int version) {
		Object old = this.version;
		this.version = version;
		propChangeSupp.firePropertyChange("version", old, version);
	}

	public void setRepeat1(long[] repeat1) {
		Object old = this.repeat1;
		this.repeat1 = repeat1;
		propChangeSupp.firePropertyChange("repeat1", old, repeat1);
	}

	public void setMapKeys(String[] mapKeys) {
		Object old = this.mapKeys;
		this.mapKeys = mapKeys;
		propChangeSupp.firePropertyChange("mapKeys", old, mapKeys);
	}

	public void setMapValues(Object[] mapValues) {
		Object old = this.mapValues;
		this.mapValues = mapValues;
		propChangeSupp.firePropertyChange("mapValues", old, mapValues);
	}

	public void setTgis(Tgi64[] tgis) {
		Object old = this.tgis;
		this.tgis = tgis;
		propChangeSupp.firePropertyChange("tgis", old, tgis);
	}

	public byte[] getControlCodes() {
		return controlCodes;
	}

	public void setControlCodes(byte[] controlCodes) {
		Object old = this.controlCodes;
		this.controlCodes = controlCodes;
		propChangeSupp.firePropertyChange("controlCodes", old, controlCodes);
	}
}
