/*
 * Keeps a package in memory as a map from index entries to resources, filled by readAll or
 * addResource and written out through PackageExporter2. readAll adds every entry of a file to the
 * map and closes the file even if reading fails. write hands the stored header to the exporter,
 * which changes its index type and counts. It emits resources in HashMap key order, which need not
 * match the order they were read or added.
 */
package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.PackageExporter;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.Resource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WorkingPackage {

	private Header header;
	private Map<IndexBlock, Resource> resources;
	
	public WorkingPackage(){
		this.header = Header2.defaultHeader();
		this.resources = new HashMap<IndexBlock, Resource>();
	}

	/**
	 * Adds to the existing map rather than replacing it; an entry whose key equals one already
	 * present replaces that resource.
	 */
	public void readAll(File in) throws IOException{
		
		IndexIterator2 ii = new IndexIterator2(in);
		
		try {
			for (ResourceLookupPack rlp : ii){
				resources.put(rlp.getIndexBlock(), rlp.getResource());
			}
		} finally {
			ii.releaseFile();
		}
	}
	
	public void write(DataWriter out) throws IOException{
		
		PackageExporter px = new PackageExporter2(out, header);
		
		for (IndexBlock ib : resources.keySet()){
			px.addResource(ib, resources.get(ib));
		}
		
		px.finish();
	}
	
	public void addResource(IndexBlock2 ib, Resource r){
		resources.put(ib, r);
	}

	public Header getHeader() {
		return header;
	}

	public Map<IndexBlock, Resource> getResources() {
		return resources;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setResources(Map<IndexBlock, Resource> resources) {
		this.resources = resources;
	}
	
}
