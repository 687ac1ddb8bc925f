package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base for all resources. Subclasses parse in read, serialize in write and announce changes
 * through propChangeSupp.
 */
public abstract class Resource {

	/**
	 * firePropertyChange sends nothing when old and new are equal and non-null.
	 */
	protected final PropertyChangeSupport propChangeSupp = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		propChangeSupp.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		propChangeSupp.removePropertyChangeListener(pcl);
	}

	/**
	 * Listeners added with a name only hear events of that name, not "all".
	 */
	public void addPropertyChangeListener(String fieldName, PropertyChangeListener pcl) {
		propChangeSupp.addPropertyChangeListener(fieldName, pcl);
	}

	public void removePropertyChangeListener(String fieldName, PropertyChangeListener pcl) {
		propChangeSupp.removePropertyChangeListener(fieldName, pcl);
	}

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
