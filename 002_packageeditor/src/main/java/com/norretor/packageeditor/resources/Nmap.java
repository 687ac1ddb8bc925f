/*
 * Reads and writes a list of pairs, each made of a 64-bit instance stored as two dwords (instance,
 * then instance-high) and a length-prefixed filename. The pairs are kept in two parallel lists
 * that share an index. read appends to the lists created by the constructor, so reading twice into
 * one object adds to the earlier entries. write emits a constant 1 in place of the dword that read
 * skips, then the count and the pairs in read's order.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.util.ArrayList;
import java.util.List;

public class Nmap extends Resource {

	/**
	 * Entry i here pairs with filenames entry i; read fills only the instance and instance-high
	 * parts.
	 */
	List<Tgi64> tgis;
	List<String> filenames;

	public Nmap() {
		tgis = new ArrayList<Tgi64>();
		filenames = new ArrayList<String>();

	}

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		in.readDwordLong(); // Unknown / identifier - 1
		int numberOfFiles = in.readDwordInt();
		for (int i = 0; i < numberOfFiles; i++) {
			Tgi64 t = new Tgi64();
			t.setInstance(in.readDwordLong());
			t.setInstanceHigh(in.readDwordLong());
			this.tgis.add(t);
			this.filenames.add(in.readLengthString());
		}
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		out.writeDwordLong(1); // Identifier - 1
		out.writeDwordLong(tgis.size());
		// The loop runs to tgis.size() and indexes filenames by the same i, so filenames must hold
		// at least as many entries or get(i) throws.
		for (int i = 0; i < tgis.size(); i++) {
			Tgi64 t = tgis.get(i);
			out.writeDwordLong(t.getInstance());
			out.writeDwordLong(t.getInstanceHigh());
			out.writeLengthString(filenames.get(i));
		}
	}

	public List<Tgi64> getTgis() {
		return tgis;
	}

	public List<String> getFilenames() {
		return filenames;
	}

	/**
	 * Replaces only this list; keep filenames the same length before calling write.
	 */
	public void setTgis(List<Tgi64> tgis) {
		Object old = this.tgis;
		this.tgis = tgis;
		propChangeSupp.firePropertyChange("tgis", old, tgis);
	}

	public void setFilenames(List<String> filenames) {
		Object old = this.filenames;
		this.filenames = filenames;
		propChangeSupp.firePropertyChange("filenames", old, filenames);
	}

}
