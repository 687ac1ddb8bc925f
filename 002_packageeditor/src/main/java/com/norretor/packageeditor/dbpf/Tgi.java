/*
 * Gets and sets the type, group, instance and high instance of a resource key.
 */
package com.norretor.packageeditor.dbpf;

public interface Tgi {
	long getType();

	long getGroup();

	long getInstance();

	long getInstanceHigh();

	void setType(long value);

	void setGroup(long value);

	void setInstance(long value);

	void setInstanceHigh(long value);
}
