package com.norretor.packageeditor.dbpf;

import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.fileio.Decompressor;
import com.norretor.packageeditor.fileio.FileDataReader;
import com.norretor.packageeditor.resources.Resource;
import com.norretor.packageeditor.resources.ResourceFactory;

import java.io.File;
import java.io.IOException;

/**
 * Where one resource lives: its package file, that package's header and its index entry. The
 * resource itself is read from the file only when asked for.
 */
public class ResourceLookupPack {

	private File file;
	private Header header;
	private IndexBlock indexBlock;

	public ResourceLookupPack(File file, Header header, IndexBlock indexBlock) {
		this.file = file;
		this.header = header;
		this.indexBlock = indexBlock;
	}

	public IndexBlock getIndexBlock() {
		return indexBlock;
	}

	public Header getHeader() {
		return header;
	}

	/**
	 * Reads the entry, decompressed if need be, into an empty resource of its type.
	 */
	public Resource getResource() throws IOException {
		FileDataReader in = new FileDataReader(file);
		DataReader reader = Decompressor.seekAndDecompress(in, indexBlock);
		Resource resource = ResourceFactory.getEmptyResource(indexBlock.getType());
		resource.read(reader, header, indexBlock);
		// Decompressor closes the file itself; an uncompressed entry was read straight from it.
		if (reader == in)
			in.close();
		return resource;
	}

	/**
	 * Writes the entry's stored bytes unchanged, still compressed if they were.
	 */
	public void transferDirect(DataWriter out) throws IOException {
		FileDataReader in = new FileDataReader(file);
		in.seek(indexBlock.getLocation());
		out.writeChunk(in.readChunk((int) indexBlock.getSize()));
		in.close();
	}
}
