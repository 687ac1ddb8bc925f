/*
 * Reads and writes a dword count followed by that many TGI blocks of four dwords each, held in one
 * list. It subclasses ResourceSupport, not Resource, so its read and write are plain methods, not
 * overrides.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * A counted list of TGI blocks.
 */
public class TgiBlockList extends ResourceSupport {

	private List<Tgi64> tgis;

	/**
	 * tgis stays null until read or setTgis runs, so get, add or write called before either throws
	 * a NullPointerException.
	 */
	public TgiBlockList() {

	}

	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		int tgiCount = in.readDwordInt();
		tgis = new ArrayList<Tgi64>();
		for (int i = 0; i < tgiCount; i++) {
			// Java evaluates arguments left to right, so the four dwords reach the constructor in
			// file order.
			Tgi64 tgi = new Tgi64(in.readDwordLong(), in.readDwordLong(), in
					.readDwordLong(), in.readDwordLong());
			tgis.add(tgi);
		}

	}

	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		// The count comes from the current list size, so blocks added through add are counted.
		out.writeDwordInt(tgis.size());
		for (int i = 0; i < tgis.size(); i++) {
			Tgi64 tgi = tgis.get(i);
			out.writeDwordLong(tgi.getType());
			out.writeDwordLong(tgi.getGroup());
			out.writeDwordLong(tgi.getInstance());
			out.writeDwordLong(tgi.getInstanceHigh());
		}

	}

	public List<Tgi64> getTgis() {
		return tgis;
	}

	public void setTgis(List<Tgi64> tgis) {
		this.tgis = tgis;
	}

	public Tgi64 get(int index) {
		return tgis.get(index);
	}

	public void add(Tgi64 tgi) {
		tgis.add(tgi);
	}
}
