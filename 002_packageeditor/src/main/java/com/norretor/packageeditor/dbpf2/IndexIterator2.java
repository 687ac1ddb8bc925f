/*
 * Walks the index of a package file one entry at a time, yielding a ResourceLookupPack for each.
 * Construction opens the file, reads or receives the header, seeks to the index, consumes the
 * shared index header and remembers where the entries start. All iterators share the one reader
 * but each keeps its own file position and seeks to it before every read. The reader stays open
 * until releaseFile is called.
 */
package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.core.LogFacade;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexIterator;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.fileio.FileDataReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.logging.Level;

public class IndexIterator2 implements IndexIterator {

	File file;
	FileDataReader in;
	Header header;
	Tgi64 tgi;
	long startFilePointer;
	
	private class IndexList2Iterator implements Iterator<ResourceLookupPack>{

		long filePointer;
		int upTo;
		int max;
		IndexIterator2 il;
		
		private IndexList2Iterator(IndexIterator2 il, long startFilePointer){
			this.il = il;
			this.filePointer = startFilePointer;
			this.upTo = 0;
			this.max = il.size();
		}
		
		@Override
		public boolean hasNext() {
			// Counts against the entry total stored in the header, not against the file length.
			if (upTo < max)
				return true;
			else{ 
				return false;
			}
		}
		
		@Override
		public ResourceLookupPack next() {
			// Reads the entry at the saved position, then saves where the reader stopped, which is
			// the start of the following entry.
			ResourceLookupPack rlp = il.getResourceLookupPackAt(filePointer);
			filePointer = il.getFilePointer();
			upTo++;
			return rlp;
		}
		@Override
		public void remove() {
		}
		
	}

	public IndexIterator2(File file){
		
		this.file = file;
		try {
			in = new FileDataReader(file);
		} catch (FileNotFoundException e) {
			LogFacade.getLogger(this).log(Level.WARNING, "Could not find file " + file.getAbsolutePath(), e);
			throw new ParsingRuntimeException(e);
		}

		header = new Header2();
		try {
			header.read(in);
			in.seek(header.getLocationOfFirstIndexEntry());
			
			// read general TGI info for the index type (if provided)
			tgi =IndexBlock2.readIndexBlockHeader(in);
		} catch (RuntimeException e) {
			in.close();
			throw e;
		}
		startFilePointer = in.getFilePointer();
	}
	
	/**
	 * Uses a header the caller already read, so the file header is not parsed again.
	 */
	public IndexIterator2(File file, Header h){
		this.file = file;
		try {
			in = new FileDataReader(file);
		} catch (FileNotFoundException e) {
			throw new ParsingRuntimeException(e);
		}
		this.header = h;
		in.seek(header.getLocationOfFirstIndexEntry());
		
		// read general TGI info for the index type (if provided)
		tgi = IndexBlock2.readIndexBlockHeader(in);
		startFilePointer = in.getFilePointer();
	}

	public Iterator<ResourceLookupPack> iterator() {
		return new IndexList2Iterator(this, startFilePointer);
	}

	public long getFilePointer(){
		return in.getFilePointer();
	}
	
	public void releaseFile(){
		in.close();
	}

	/**
	 * Seeks first, so callers may pass any entry start regardless of where the shared reader
	 * stands; the block is read with the header's index type and the shared TGI read at
	 * construction.
	 */
	public ResourceLookupPack getResourceLookupPackAt(long filePointer) {
		in.seek(filePointer);
		IndexBlock2 ib = new IndexBlock2();
		ib.read(in, header.getIndexType(), tgi);
		return new ResourceLookupPack(file, header, ib);
	}
	
	public int size(){
		return (int) header.getNumberOfEntries();
	}
}
