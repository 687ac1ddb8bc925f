package com.norretor.packageeditor.dbpf;

import java.util.Iterator;

/**
 * Iterates the index as lookup packs. size gives the entry count without iterating.
 */
public interface IndexIterator extends Iterable<ResourceLookupPack> {

	@Override
	public Iterator<ResourceLookupPack> iterator();
	
	/**
	 * The number of entries in the index iteration.
	 */
	public int size();
	
	
}
