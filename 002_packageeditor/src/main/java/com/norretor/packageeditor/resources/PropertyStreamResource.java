/*
 * Parses a versioned stream of properties, branching on the version read first. From version 7, a
 * byte-counted list of SuperBlocks precedes the main entries. Version 8 and later also skip one
 * extra byte after the line count. Each Entry reads typed properties until it meets a zero id, and
 * a byte-counted list of four-dword TGIs ends the stream. Only reading is supported; write throws.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.core.exception.NotImplementedRuntimeException;
import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for reading Property Stream files.
 */
public class PropertyStreamResource extends Resource {

	/**
	 * Stays null after reading a version below 7, because only versions 7 and later build it.
	 */
	List<SuperBlock> superBlocks;
	List<Entry> entries;
	List<Tgi64> tgis;
	int version;

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {

		this.version = in.readDwordInt();

		in.readDwordInt();

		// Version 6, for example, goes straight to the two skipped dwords; version 7 with a count
		// byte of 2 reads two SuperBlocks, each consuming its own header, entries and trailing
		// dword.
		if (version >= 7) {
			// Unsigned, so the count is 0..255 and also sets the list's initial capacity.
			int superBlockReps = in.readUnsignedByte();

			this.superBlocks = new ArrayList<SuperBlock>(superBlockReps);
			for (int i = 0; i < superBlockReps; i++) {
				SuperBlock sb = new SuperBlock();
				sb.read(in, header, indexBlock);
				this.superBlocks.add(sb);
			}

		}

		in.readDwordInt();
		in.readDwordInt();

		in.readByte();

		/* Number of lines */
		int lineCount = in.readDwordInt();

		// Version 8 and later have an extra byte here
		if (version >= 8)
			in.readByte();

		// Each Entry consumes a variable number of bytes, ending after its zero terminator, so the
		// entries must be read strictly in sequence.
		this.entries = new ArrayList<Entry>();
		for (int i = 0; i < lineCount; i++) {
			Entry e = new Entry();
			e.read(in, header, indexBlock);
			this.entries.add(e);
		}

		// One unsigned byte, so at most 255 TGIs, each four dwords.
		int tgiCount = in.readUnsignedByte();

		this.tgis = new ArrayList<Tgi64>(tgiCount);
		for (int i = 0; i < tgiCount; i++) {
			Tgi64 tgi = new Tgi64(in.readDwordLong(), in.readDwordLong(), in
					.readDwordLong(), in.readDwordLong());
			this.tgis.add(tgi);
		}

	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		// Every call throws, so this resource type can be loaded but never saved.
		throw new NotImplementedRuntimeException(
				"Not able to write PropertyStream Resources");
	}

	public List<SuperBlock> getSuperBlocks() {
		return superBlocks;
	}

	public void setSuperBlocks(List<SuperBlock> superBlocks) {
		this.superBlocks = superBlocks;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setEntries(List<Entry> entries) {
		this.entries = entries;
	}

	public List<Tgi64> getTgis() {
		return tgis;
	}

	public void setTgis(List<Tgi64> tgis) {
		this.tgis = tgis;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		Object old = this.version;
		this.version = version;
		propChangeSupp.firePropertyChange("version", old, version);
	}

	/**
	 * Inner (non-static) class, so it is created through an enclosing PropertyStreamResource, as
	 * read does. Its fields are read in file order: index byte, a skipped dword, unk1, a skipped
	 * dword, ten padding bytes, entry count, unk2, the entries, then unk3.
	 */
	public class SuperBlock {
		byte index;
		int unk1;
		byte[] padding;
		byte unk2;
		List<Entry> sbEntries;
		int unk3;

		public byte getIndex() {
			return index;
		}

		public void setIndex(byte index) {
			this.index = index;
		}

		public List<Entry> getSbEntries() {
			return sbEntries;
		}

		public void setSbEntries(List<Entry> sbEntries) {
			this.sbEntries = sbEntries;
		}

		public void read(DataReader in, Header header, IndexBlock indexBlock) {
			this.index = in.readByte();
			in.readDwordInt();
			unk1 = in.readDwordInt();
			// Its result is discarded; only the read position advances.
			in.readDwordBytes();
			padding = in.readChunk(10);
			int entryCount = in.readDwordInt();
			this.sbEntries = new ArrayList<Entry>();
			// unk2 lies between the count and the entries, so it must be read before the loop.
			unk2 = in.readByte();
			for (int i = 0; i < entryCount; i++) {
				Entry e = new Entry();
				e.read(in, header, indexBlock);
				sbEntries.add(e);
			}
			unk3 = in.readDwordInt();
		}
	}

	/**
	 * A list of properties that ends in the data at a zero id; read appends, so reading into a
	 * non-empty Entry adds to it.
	 */
	public class Entry extends ArrayList<Entry.Property> {

		public void read(DataReader in, Header header, IndexBlock indexBlock) {
			int propId;
			// A property id of zero terminates the entry
			while ((propId = in.readDwordInt()) != 0x00000000) {
				// The zero terminator is consumed by the loop condition and is never stored as a
				// property.
				Property p = new Property();

				p.propertyId = propId;

				// One byte kept as read but not interpreted.
				p.padding = in.readByte();

				/* Type index selecting how the data is read */
				p.dataType = in.readUnsignedByte();

				// Must follow the assignment of dataType, because readData switches on it to
				// choose how many bytes to take.
				p.readData(in);

				add(p);
			}
		}

		public class Property {
			public int propertyId;
			public byte padding;
			public int dataType;
			public Object data;

			public int getPropertyId() {
				return propertyId;
			}

			public void setPropertyId(int propertyId) {
				this.propertyId = propertyId;
			}

			public int getDataType() {
				return dataType;
			}

			public void setDataType(int dataType) {
				this.dataType = dataType;
			}

			public Object getData() {
				return data;
			}

			public void setData(Object data) {
				this.data = data;
			}

			public void readData(DataReader in) {

				// A code outside 0..13 matches no case, so data stays null and no bytes are read
				// for the value.
				switch (dataType) {
				case 0:
					data = in.readUnsignedByte();
					break;
				case 1:
					data = in.readByte();
					break;
				case 2:
					data = in.readWordInt();
					break;
				case 3:
					data = in.readDwordInt();
					break;
				case 4:
					// The first dword is the low half; for example, a low part of 1 and a high
					// part of 2 combine to 0x0000000200000001.
					data = in.readDwordLong() | (in.readDwordLong() << 32);
					break;
				case 5:
					data = in.readUnsignedByte();
					break;
				case 6:
					data = in.readChunk(2);
					break;
				case 7:
					data = in.readDwordInt();
					break;
				case 8:
					data = in.readDwordLong() | (in.readDwordLong() << 32);
					break;
				case 9:
					data = in.readFloat();
					break;
				case 10:
					// Four floats in file order become one float[4]; code 11 is read identically.
					data = new float[] { in.readFloat(), in.readFloat(),
							in.readFloat(), in.readFloat() };
					break;
				case 11:
					data = new float[] { in.readFloat(), in.readFloat(),
							in.readFloat(), in.readFloat() };
					break;
				case 12:
					data = in.readByte();
					break;
				case 13:
					/* String prefixed by a word length */
					data = in.readFixedString(in.readWordInt());
					break;

				}
			}

		}
	}
}
