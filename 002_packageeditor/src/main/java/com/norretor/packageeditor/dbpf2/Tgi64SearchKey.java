/*
 * Marks which key parts a search should match: each setter turns on its part's flag before storing
 * the value, so parts never set stay unflagged. The no-argument constructor flags nothing. The
 * four-argument one flags all parts, since the Tgi64 constructor writes the fields directly
 * without calling these setters.
 */
package com.norretor.packageeditor.dbpf2;

public class Tgi64SearchKey extends Tgi64 {

	boolean searchType = false;
	boolean searchGroup = false;
	boolean searchInstanceHigh = false;
	boolean searchInstance = false;
	
	public Tgi64SearchKey(){
		
	}
	
	public Tgi64SearchKey(long type, long group, long instance, long instancehigh){
		super(type, group, instance, instancehigh);
		searchInstance = true;
		searchInstanceHigh = true;
		searchGroup = true;
		searchType = true;
	}
	
	public void setType(long type){
		searchType = true;
		super.setType(type);
	}

	public boolean isSearchType() {
		return searchType;
	}

	public boolean isSearchGroup() {
		return searchGroup;
	}

	public boolean isSearchInstanceHigh() {
		return searchInstanceHigh;
	}

	public boolean isSearchInstance() {
		return searchInstance;
	}

	public void setInstanceHigh(long instanceHigh){
		searchInstanceHigh = true;
		super.setInstanceHigh(instanceHigh);
	}
	
	public void setInstance(long instance){
		searchInstance = true;
		super.setInstance(instance);
	}

	public void setGroup(long group){
		searchGroup = true;
		super.setGroup(group);
	}
		
}
