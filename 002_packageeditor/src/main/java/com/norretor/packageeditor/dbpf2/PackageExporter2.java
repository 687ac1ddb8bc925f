/*
 * Writes a package to a DataWriter in a single pass: a provisional header first, then each
 * resource's bytes, then the index, and finally the header again with the index position, entry
 * count and sizes filled in. Each added entry is copied into a new IndexBlock2 that holds this
 * file's location and sizes. finish must come after every addResource call, and it leaves the
 * writer just past the header.
 */
package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.PackageExporter;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PackageExporter2 implements PackageExporter 
{
	private DataWriter out;
	private Header header;
	private List<IndexBlock> indexBlocks = new ArrayList<IndexBlock>();
	private long start;
	
	public PackageExporter2(DataWriter dw, Header h){
		 out = dw;
		 header = h;
		 // Forcing layout 0 keeps every key part inline in each entry, so finish can write the
		 // index header with no shared TGI.
		 header.setIndexType(0x00);
		 start = out.getFilePointer();
		 header.write(out);
	}
	
	public void addResource(IndexBlock ib, Resource r) {
		
		// decouple from existing
		ib = new IndexBlock2(ib);
		indexBlocks.add(ib);
		
		// store where the resource starts for header update
		ib.setLocation(out.getFilePointer());
		// write resource
		r.write(out, header, ib);
		// update header
		ib.setSize(out.getFilePointer() - ib.getLocation());
		// decompressed size, equal to the written size as nothing is compressed
		ib.setDecompressedSize(out.getFilePointer() - ib.getLocation());

		ib.setCompressed(false);
	}

	public void addResource(ResourceLookupPack rlp) throws IOException {
		IndexBlock ib = new IndexBlock2(rlp.getIndexBlock()); // copy to this type
		long location = out.getFilePointer();
		
		indexBlocks.add(ib);
		// Copies the stored bytes unchanged, so size, decompressed size and compression come from
		// the source entry and only the location is new.
		rlp.transferDirect(out);
		
		ib.setLocation(location);
	}
	
	public void finish() throws IOException{
		header.setLocationOfFirstIndexEntry(out.getFilePointer());
		// tgi is null because layout 0 writes no shared fields.
		IndexBlock2.writeIndexBlockHeader(out, header.getIndexType(), null);
		for (IndexBlock ib : indexBlocks){
			ib.write(out, header.getIndexType());
		}
		header.setNumberOfEntries(indexBlocks.size());
		header.setNumberOfHoles(0);
		header.setSizeOfIndex(out.getFilePointer() - header.getLocationOfFirstIndexEntry());
		// The hole record is empty and placed at the end of the index.
		header.setLocationOfHoleRecord(out.getFilePointer());
		header.setSizeOfHoleRecord(0);

		// rewrite the header now that the index is known
		out.seek(start);
		header.write(out);
	}
}
