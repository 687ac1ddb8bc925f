/*
 * Parses a header listing chunk references, texture references, and the offset and size of each
 * chunk. It then fetches a four-character name from the start of every chunk. After those name
 * lookups it returns the reader to the end of the offset table. write emits the fields and lists
 * back in read's layout but not the chunk names, which are derived from the data at the offsets.
 * Setters replace one field each and fire a change event.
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
 * Scenegraph header: lists chunk and texture references and the offsets and
 * sizes of the chunks within the resource.
 */
public class ScenegraphHeader extends Resource {

	int version;
	int dataType;
	int unk1;
	/**
	 * chunks, offsets, sizes and chunkNames share an index per chunk; textures is separate.
	 */
	List<Tgi64> chunks;
	List<Tgi64> textures;
	List<Long> offsets;
	List<Long> sizes;
	List<String> chunkNames;

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {

		version = in.readDwordInt();

		dataType = in.readDwordInt();

		unk1 = in.readDwordInt();

		// The texture count comes before the chunk count, the order write emits them in, though
		// chunk TGIs come first.
		int textureCount = in.readDwordInt();
		// chunkCount drives three loops: the chunk TGIs, the offset and size pairs, and the name
		// lookups.
		int chunkCount = in.readDwordInt();

		chunks = new ArrayList<Tgi64>();
		for (int i = 0; i < chunkCount; i++) {
			// The order is instance, instance-high, type, group, matching the order write emits.
			Tgi64 tgi = new Tgi64();
			tgi.setInstance(in.readDwordLong());
			tgi.setInstanceHigh(in.readDwordLong());
			tgi.setType(in.readDwordLong());
			tgi.setGroup(in.readDwordLong());
			chunks.add(tgi);
		}

		// Texture data
		textures = new ArrayList<Tgi64>();
		for (int i = 0; i < textureCount; i++) {
			Tgi64 tgi = new Tgi64();
			tgi.setInstance(in.readDwordLong());
			tgi.setInstanceHigh(in.readDwordLong());
			tgi.setType(in.readDwordLong());
			tgi.setGroup(in.readDwordLong());
			textures.add(tgi);
		}

		// Get offsets and sizes
		offsets = new ArrayList<Long>();
		sizes = new ArrayList<Long>();
		// The pairs are interleaved: offset 0, size 0, offset 1, size 1, and so on.
		for (int i = 0; i < chunkCount; i++) {
			offsets.add(in.readDwordLong());
			sizes.add(in.readDwordLong());
		}

		// Saved so that after jumping to each chunk the reader can return to just past the offset
		// table; without the final seek, later reads would continue from the last chunk name.
		long endOfHeader = in.getFilePointer();

		// Read in names of resources
		chunkNames = new ArrayList<String>();
		for (int i = 0; i < offsets.size(); i++) {
			// For example, offsets 0x40 and 0x80 take four bytes at each of those positions as the
			// names, in chunk order.
			in.seek(offsets.get(i));
			chunkNames.add(in.readFixedString(4));
		}

		in.seek(endOfHeader);
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {

		out.writeDwordInt(version);
		out.writeDwordInt(dataType);
		out.writeDwordInt(unk1);
		out.writeDwordInt(textures.size());
		// Texture count precedes chunk count, as in read.
		out.writeDwordInt(chunks.size());
		for (Tgi64 tgi : chunks) {
			out.writeDwordLong(tgi.getInstance());
			out.writeDwordLong(tgi.getInstanceHigh());
			out.writeDwordLong(tgi.getType());
			out.writeDwordLong(tgi.getGroup());
		}

		for (Tgi64 tgi : textures) {
			out.writeDwordLong(tgi.getInstance());
			out.writeDwordLong(tgi.getInstanceHigh());
			out.writeDwordLong(tgi.getType());
			out.writeDwordLong(tgi.getGroup());
		}

		// Offsets and sizes are written back as they were read
		for (int i = 0; i < chunks.size(); i++) {
			out.writeDwordLong(offsets.get(i));
			out.writeDwordLong(sizes.get(i));
		}

	}

	public int getVersion() {
		return version;
	}

	public int getDataType() {
		return dataType;
	}

	public List<Tgi64> getChunks() {
		return chunks;
	}

	public List<Tgi64> getTextures() {
		return textures;
	}

	public List<Long> getOffsets() {
		return offsets;
	}

	public List<Long> getSizes() {
		return sizes;
	}

	public void setVersion(int version) {
		Object old = this.version;
		this.version = version;
		propChangeSupp.firePropertyChange("version", old, version);
	}

	public void setDataType(int dataType) {
		Object old = this.dataType;
		this.dataType = dataType;
		propChangeSupp.firePropertyChange("dataType", old, dataType);
	}

	public void setChunks(List<Tgi64> chunks) {
		Object old = this.chunks;
		this.chunks = chunks;
		propChangeSupp.firePropertyChange("chunks", old, chunks);
	}

	public void setTextures(List<Tgi64> textures) {
		Object old = this.textures;
		this.textures = textures;
		propChangeSupp.firePropertyChange("textures", old, textures);
	}

	public void setOffsets(List<Long> offsets) {
		Object old = this.offsets;
		this.offsets = offsets;
		propChangeSupp.firePropertyChange("offsets", old, offsets);
	}

	public void setSizes(List<Long> sizes) {
		Object old = this.sizes;
		this.sizes = sizes;
		propChangeSupp.firePropertyChange("sizes", old, sizes);
	}

	public List<String> getChunkNames() {
		return chunkNames;
	}

	public void setChunkNames(List<String> chunkNames) {
		Object old = this.chunkNames;
		this.chunkNames = chunkNames;
		propChangeSupp.firePropertyChange("chunkNames", old, chunkNames);
	}
}
