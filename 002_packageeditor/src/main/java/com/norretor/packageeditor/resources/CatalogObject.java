/*
 * Parses a catalog object resource: three header dwords, then the shared materials and common
 * block, then a long fixed sequence of fields. Fields with a name here get their own field, and
 * every other value goes into unknowns in read order. write emits the header dwords and then the
 * materials section.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CatalogObject extends CatalogAbstract {
	int i1, i2, i3;
	/**
	 * After read, this holds 27 entries in read order, with the repeated-group array at index 9.
	 * Adding a read earlier in the sequence shifts every later index.
	 */
	Vector<Object> unknowns;
	
	private int index1;
	private int index2;
	private long hash;
	private long roomFlags, functionCategoryFlags, subCategoryFlags, subRoomFlags, buildCategoryFlags;
	private int maskIndex;
	private String matGroup1, matGroup2;
	private int index4;
	private Tgi64[] tgis;

	public int getI1() {
		return i1;
	}

	public int getI2() {
		return i2;
	}

	public int getI3() {
		return i3;
	}

	public Vector<Object> getUnknowns() {
		return unknowns;
	}

	public int getIndex1() {
		return index1;
	}

	public int getIndex2() {
		return index2;
	}

	public long getHash() {
		return hash;
	}

	public long getRoomFlags() {
		return roomFlags;
	}

	public long getFunctionCategoryFlags() {
		return functionCategoryFlags;
	}

	public long getSubCategoryFlags() {
		return subCategoryFlags;
	}

	public long getSubRoomFlags() {
		return subRoomFlags;
	}

	public long getBuildCategoryFlags() {
		return buildCategoryFlags;
	}

	public int getMaskIndex() {
		return maskIndex;
	}

	public String getMatGroup1() {
		return matGroup1;
	}

	public String getMatGroup2() {
		return matGroup2;
	}

	public int getIndex4() {
		return index4;
	}

	public Tgi64[] getTgis() {
		return tgis;
	}

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		// A fresh Vector on each read, so reading again replaces the values instead of appending
		// to them.
		unknowns = new Vector<>();
		i1 = in.readDwordInt();
		i2 = in.readDwordInt();
		i3 = in.readDwordInt();
		
		// Materials must be read before the common block, matching their order in the data.
		materials = new Materials();
		materials.read(in);

		commonBlock = new CommonBlock();
		commonBlock.read(in);

		unknowns.add(in.readDwordInt());
		unknowns.add(in.readByte());
		unknowns.add(in.readDwordInt());
		unknowns.add(in.readByte());
		unknowns.add(in.readByte());
		unknowns.add(in.readChunk(4));
		
		index1 = in.readDwordInt();
		unknowns.add(in.readDwordInt());
		unknowns.add(in.readDwordInt());
		
		unknowns.add(in.readDwordInt());
		int count1 = in.readDwordInt();
		List<Vector<Object>> rep1List = new ArrayList<>();
		// Each entry is two identical groups of 5 raw bytes, four floats and 3 raw bytes, giving
		// 12 values per Vector.
		for(int i = 0; i < count1; i++) {
			Vector<Object> rep = new Vector<>();
			rep.add(in.readChunk(5));
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readChunk(3));
			rep.add(in.readChunk(5));
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readFloat());
			rep.add(in.readChunk(3));
			rep1List.add(rep);
		}
		// toArray can only build a raw Vector array, so the generic assignment is unchecked.
		@SuppressWarnings("unchecked")
		Vector<Object>[] rep1 = rep1List.toArray(new Vector[0]);
		unknowns.add(rep1);
		
		unknowns.add(in.readByte());
		unknowns.add(in.readDwordInt());
		unknowns.add(in.readByte());
		index2 = in.readDwordInt();
		hash = in.readDwordLong();
		roomFlags = in.readDwordLong();
		functionCategoryFlags = in.readDwordLong();
		// Two dwords are joined high half first, as in CommonBlock.
		subCategoryFlags = in.readDwordLong() << 32 | in.readDwordLong();
		subRoomFlags = in.readDwordLong() << 32 | in.readDwordLong();
		buildCategoryFlags = in.readDwordLong();
		maskIndex = in.readDwordInt();
		unknowns.add(in.readDwordInt());
		// Each material group is a 7-bit-length-prefixed string whose bytes are decoded again as
		// UTF-16.
		matGroup1 = StringUtils.parseStringByCharset(in.read7BitString().getBytes(),"UTF-16");
		matGroup2 = StringUtils.parseStringByCharset(in.read7BitString().getBytes(),"UTF-16");
		// Thirteen unnamed dwords, all kept in unknowns.
		for(int i = 0; i < 13; i++)
			unknowns.add(in.readDwordInt());
		
		index4 = in.readDwordInt();
		
		int count2 = in.readDwordInt();
		List<Tgi64> tgiList = new ArrayList<>();
		for(int i = 0; i < count2; i++) {
			// Java evaluates arguments left to right, so the four dwords reach the constructor in
			// stream order.
			tgiList.add(new Tgi64(in.readDwordLong(), in.readDwordLong(), in.readDwordLong(), in.readDwordLong()));
		}
		tgis = tgiList.toArray(new Tgi64[0]);
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		out.writeDwordInt(i1);
		out.writeDwordInt(i2);
		out.writeDwordInt(i3);
		materials.write(out);
	}
}
