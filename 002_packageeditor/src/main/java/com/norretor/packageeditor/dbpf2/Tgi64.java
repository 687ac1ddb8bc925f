/*
 * Holds the four key parts of a resource (type, group, instance and instance high), each in a
 * long. Every setter records the old value and fires a property-change event named for its part
 * through support inherited from ResourceSupport. The four-argument constructor assigns the fields
 * directly and fires nothing. toString prints type and group, then instance high and instance back
 * to back as one instance value.
 */
package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.dbpf.Tgi;
import com.norretor.packageeditor.resources.ResourceSupport;
import com.norretor.packageeditor.utility.StringUtils;

public class Tgi64 extends ResourceSupport implements Tgi {

	protected long type;
	protected long group;
	protected long instance;
	protected long instancehigh;
	
	public Tgi64(){
		
	}
	
	/**
	 * The argument order puts instance before instancehigh.
	 */
	public Tgi64(long type, long group, long instance, long instancehigh){
		this.type = type;
		this.group = group;
		this.instance = instance;
		this.instancehigh = instancehigh;
	}
	
	public String toString(){
		return "["
			+ StringUtils.printHex8(type)
			+ ", "
			+ StringUtils.printHex8(group)
			+ ", "
			+ StringUtils.printHex8(instancehigh)
			+ StringUtils.printHex8(instance)
			+ "] ";
	}

	
	public long getType() {
		return type;
	}
	public long getInstanceHigh() {
		return instancehigh;
	}
	public long getInstance() {
		return instance;
	}
	public long getGroup() {
		return group;
	}
	public void setType(long type) {
		long old = this.type;
		this.type = type;
		propChangeSupp.firePropertyChange("type", old, type);
	}
	public void setInstanceHigh(long instancehigh) {
		long old = this.instancehigh;
		this.instancehigh = instancehigh;
		propChangeSupp.firePropertyChange("instanceHigh", old, instancehigh);
	}
	public void setInstance(long instance) {
		long old = this.instance;
		this.instance = instance;
		propChangeSupp.firePropertyChange("instance", old, instance);
	}
	public void setGroup(long group) {
		long old = this.group;
		this.group = group;
		propChangeSupp.firePropertyChange("group", old, group);
	}

	
}
