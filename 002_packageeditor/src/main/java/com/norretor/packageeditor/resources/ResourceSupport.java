/*
 * Each instance owns one PropertyChangeSupport, and the listener methods only pass through to it,
 * either for all properties or for one named property.
 */
package com.norretor.packageeditor.resources;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Property-change support shared by resources and the keys and blocks they hold. Subclasses
 * announce changes through propChangeSupp.
 */
public abstract class ResourceSupport {

	/**
	 * This object is the event source, so fired events name the resource itself.
	 */
	protected final PropertyChangeSupport propChangeSupp = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		propChangeSupp.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		propChangeSupp.removePropertyChangeListener(pcl);
	}

	/**
	 * Named listeners hear only that property and must be removed by name.
	 */
	public void addPropertyChangeListener(String fieldName, PropertyChangeListener pcl) {
		propChangeSupp.addPropertyChangeListener(fieldName, pcl);
	}

	public void removePropertyChangeListener(String fieldName, PropertyChangeListener pcl) {
		propChangeSupp.removePropertyChangeListener(fieldName, pcl);
	}
}
