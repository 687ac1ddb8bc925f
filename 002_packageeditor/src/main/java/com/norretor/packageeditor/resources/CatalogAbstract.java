/*
 * Base for catalog resources, holding a materials section and a common descriptive block that
 * subclasses parse in their own order. Materials reads a counted list of repetitions. Each
 * repetition reads a MaterialBlock, which recursively reads its child blocks, and then a counted
 * list of TGI references. CommonBlock reads the names, descriptions, price and an instance pair.
 * The outer setters fire property change events for whole-block replacement.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class CatalogAbstract extends Resource {
	Materials materials;
	CommonBlock commonBlock;

	public CommonBlock getCommonBlock() {
		return commonBlock;
	}

	public Materials getMaterials() {
		return materials;
	}

	public void setCommonBlock(CommonBlock common) {
		CommonBlock old = this.commonBlock;
		this.commonBlock = common;
		propChangeSupp.firePropertyChange("commonBlock", old, common);
	}

	public void setMaterials(Materials mats) {
		Materials old = this.materials;
		this.materials = mats;
		propChangeSupp.firePropertyChange("materials", old, mats);
	}

	protected class CommonBlock {
		long nameGuid, descGuid;
		String catalogName, catalogDesc;
		float price;
		Tgi64 tgi;
		private byte unkByte;
		private byte flag1, flag2;

		public long getNameGuid() {
			return nameGuid;
		}

		public long getDescGuid() {
			return descGuid;
		}

		public String getCatalogName() {
			return catalogName;
		}

		public String getCatalogDesc() {
			return catalogDesc;
		}

		public float getPrice() {
			return price;
		}

		public Tgi64 getTgi() {
			return tgi;
		}

		public byte getUnkByte() {
			return unkByte;
		}

		public byte getFlag1() {
			return flag1;
		}

		public byte getFlag2() {
			return flag2;
		}

		public void read(DataReader in) {
			in.readDwordInt();
			// The first dword becomes the high half, so dwords 0x1 and 0x2 give
			// 0x0000000100000002.
			nameGuid = in.readDwordLong() << 32 | in.readDwordLong();
			descGuid = in.readDwordLong() << 32 | in.readDwordLong();
			int len = in.readUnsignedByte();
			// The byte after the length is kept as a flag only when it equals 0x01. Otherwise the
			// reader steps back so that the byte is read as the start of the string, although
			// flag1 still records its value.
			flag1 = in.readByte();
			if(flag1 != 0x01) {
				in.seek(in.getFilePointer()-1);
			}
			catalogName = StringUtils.parseStringByCharset(in.readChunk(len),"UTF-16");
			len = in.readUnsignedByte();
			flag2 = in.readByte();
			if(flag2 != 0x01) {
				in.seek(in.getFilePointer()-1);
			}
			catalogDesc = StringUtils.parseStringByCharset(in.readChunk(len),"UTF-16");
			price = in.readFloat();
			// A float and four bytes are skipped and not kept.
			in.readFloat();
			in.readChunk(4);
			unkByte = in.readByte();
			// Only the instance halves are read, so type and group keep Tgi64's defaults.
			tgi = new Tgi64();
			tgi.setInstance(in.readDwordLong());
			tgi.setInstanceHigh(in.readDwordLong());
		}
	}

	protected class Materials {
		private Repetition[] reps;
		public void read(DataReader in) {
			int count = in.readDwordInt();
			List<Repetition> repList = new ArrayList<>();
			for(int i = 0; i < count; i++) {
				Repetition rep = new Repetition();
				rep.read(in);
				repList.add(rep);
			}
			reps = repList.toArray(new Repetition[0]);
		}

		public void write(DataWriter out) {
			out.writeDwordInt(reps.length);
			for(int i = 0; i < reps.length; i++) {
				reps[i].write(out);
			}
		}

		private class Repetition {
			MaterialBlock matBlock;
			Tgi64[] tgis;
			private int unkWord;
			private byte type;
			private int incr;
			private int typeWord;

			public void read(DataReader in) {
				type = in.readByte();
				// typeWord exists in the data only when type is not 1. write tests the same
				// condition, so changing type changes the layout.
				if(type != 1) {
					typeWord = in.readDwordInt();
				}
				in.readDwordInt();
				unkWord = in.readWordInt();
				// These two dwords are skipped on read. write emits them as placeholders and
				// patches them afterward.
				in.readDwordInt();
				in.readDwordInt();
				matBlock = new MaterialBlock();
				matBlock.read(in);
				int tgiCount = in.readDwordInt();
				List<Tgi64> tgiList = new ArrayList<>();
				for(int j = 0; j < tgiCount; j++) {
					tgiList.add(new Tgi64(in.readDwordLong(), in.readDwordLong(), in.readDwordLong(), in.readDwordLong()));
				}
				tgis = tgiList.toArray(new Tgi64[0]);
				incr = in.readDwordInt();
			}

			public void write(DataWriter out) {
				out.writeByte(type);
				if(type != 1) {
					out.writeDwordInt(typeWord);
				}
				out.writeDwordInt(0);
				out.writeWordInt(unkWord);
				// Remembers where the two placeholder dwords start, so they can be filled once the
				// TGI list's position and size are known.
				long tgiOffset = out.getFilePointer();
				out.writeDwordInt(0); // placeholder
				out.writeDwordInt(0); // placeholder
				matBlock.write(out);
				out.writeDwordInt(tgis.length);
				long tgiStart = out.getFilePointer();
				for(int j = 0; j < tgis.length; j++) {
					out.writeDwordLong(tgis[j].getType());
					out.writeDwordLong(tgis[j].getGroup());
					out.writeDwordLong(tgis[j].getInstance());
					out.writeDwordLong(tgis[j].getInstanceHigh());
				}
				long tgiEnd = out.getFilePointer();
				// Backpatch: the first dword is the distance from the placeholders to the TGI
				// entries, which spans the material block and the count dword. The second is the
				// byte length of the list, for example 32 for two TGIs of four dwords each.
				out.seek(tgiOffset);
				out.writeDwordLong(tgiStart-tgiOffset);
				out.writeDwordLong(tgiEnd-tgiStart);
				// Returns to the end of the list. Without this, incr would overwrite the
				// placeholders.
				out.seek(tgiEnd);
				out.writeDwordInt(incr);
			}
		}
	}

	protected class MaterialBlock {
		MaterialBlock[] matBlocks;
		private byte unkbyte1, tc1, tc2;
		private String tc1Str, tc2Str;
		private byte tc1Byte, tc2Byte;
		List<Vector<? extends Object>> propertiesList;	

		public MaterialBlock[] getMatBlocks() {
			return matBlocks;
		}

		public byte getUnkbyte1() {
			return unkbyte1;
		}

		public byte getTc1() {
			return tc1;
		}

		public String getTc1Str() {
			return tc1Str;
		}

		public byte getTc1Byte() {
			return tc1Byte;
		}

		public byte getTc2() {
			return tc2;
		}

		public String getTc2Str() {
			return tc2Str;
		}

		public byte getTc2Byte() {
			return tc2Byte;
		}

		public List<Vector<? extends Object>> getPropertiesList() {
			return propertiesList;
		}

		public void read(DataReader in) {
			unkbyte1 = in.readByte();
			tc1 = in.readByte();
			// The type-code byte selects a trailer: bit 0x80 means a fixed string follows whose
			// length is the low 7 bits (0x85 reads 5), otherwise bit 0x40 means one extra byte,
			// otherwise nothing follows.
			if((tc1 & 0x80) != 0) {
				tc1Str = in.readFixedString(tc1 & 0x7f);
			}
			else if((tc1 & 0x40) != 0)
				tc1Byte = in.readByte();
			tc2 = in.readByte();
			if((tc2 & 0x80) != 0) {
				tc2Str = in.readFixedString(tc2 & 0x7f);
			}
			else if((tc2 & 0x40) != 0)
				tc2Byte = in.readByte();
			int count1 = in.readDwordInt();
			propertiesList = new ArrayList<>();
			for(int i = 0; i < count1; i++) {
				// Each property becomes a Vector whose first element is this signed control code,
				// followed by the values read for it.
				int controlCode = in.readByte();
				Vector<Object> v = new Vector<>();
				v.add(controlCode);
				switch(controlCode) {
				// Code 0x2f carries one byte and one dword, with no type code.
				case 0x2f:
					v.add(in.readByte());
					v.add(in.readDwordInt());
					break;
				case 0x40:
					// Code 0x40 does not count toward count1, yet its vector is still added at the
					// end of the loop. propertiesList can therefore hold more entries than count1.
					i--;
					break;
				default:
					// The type code picks the payload size. Codes outside 1 to 7 add nothing
					// beyond the code itself.
					int typecode = in.readByte();
					v.add(typecode);
					switch(typecode) {
					case 0x01:
						int b = in.readByte();
						v.add(b);
						// Uses the same 0x80/0x40 flag scheme as tc1 and tc2.
						if((b & 0x80) != 0) {
							v.add(in.readFixedString(b & 0x7f));
						}
						else if((b & 0x40) != 0)
							v.add(in.readByte());
						break;
					case 0x02:
						v.add(in.readDwordBytes());
						break;
					case 0x03:
						v.add(in.readByte());
						break;
					case 0x04:
						v.add(in.readFloat());
						break;
					case 0x05:
						v.add(in.readFloat());
						v.add(in.readFloat());
						break;
					case 0x06:
						v.add(in.readFloat());
						v.add(in.readFloat());
						v.add(in.readFloat());
						break;
					case 0x07:
						v.add(in.readByte());
						break;
					}
				}
				propertiesList.add(v);
			}
			// Child blocks follow the properties, and each is read recursively. Nesting depth is
			// limited only by the data.
			int count2 = in.readDwordInt();
			List<MaterialBlock> blockList = new ArrayList<>();
			for(int i = 0; i < count2; i++) {
				MaterialBlock block = new MaterialBlock();
				block.read(in);
				blockList.add(block);
			}
			matBlocks = blockList.toArray(new MaterialBlock[0]);
		}

		public void write(DataWriter out) {

		}
	}
}
