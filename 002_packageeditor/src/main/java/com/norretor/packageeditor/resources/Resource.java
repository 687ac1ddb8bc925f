package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

/**
 * Base for all resources. Subclasses parse in read, serialize in write and announce changes
 * through propChangeSupp.
 */
public abstract class Resource extends ResourceSupport {

	abstract public void read(DataReader in, Header header, IndexBlock indexBlock);

	abstract public void write(DataWriter out, Header header, IndexBlock indexBlock);

	/**
	 * 
	 * Hook for subclasses to release held references. Does nothing by
	 * default.
	 * 
	 */
	public void reset() {

	}

	/*
	 * This notifies observers that every value in the resource may have been
	 * changed and needs to be refreshed.
	 */
	public void refreshAll() {
		// Both values are null, so the event is always delivered.
		propChangeSupp.firePropertyChange("all", null, null);
	}
}
