/*
 * Holds one setting with a declared class, a default and an optional user override, and turns text
 * into values of that class. The loader fills id, type, default and description through the
 * protected setters. The type has to be set before either string-based setter runs, because
 * conversion reads it. getValueAsString prefers the override over the default, and compareTo
 * orders parameters by description.
 */
package org.draveza.simcustomizer.plugin;

import java.io.Serializable;

public class CustomizationParameter implements Serializable, Comparable<CustomizationParameter> {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private Class type;
	private Object defaultValue;
	private Object modifiedValue;
	private String description;
	
	public Object getModifiedValue() {
		return modifiedValue;
	}
	public void setModifiedValue(Object modifiedValue) {
		this.modifiedValue = modifiedValue;
	}
	public String getValueAsString(){
		if(modifiedValue != null){
			return modifiedValue.toString();
		}
		return defaultValue.toString();
	}
	public String getDescription() {
		return description;
	}
	protected void setDescription(String description) {
		this.description = description;
	}
	public String getId() {
		return id;
	}
	protected void setId(String id) {
		this.id = id;
	}
	public Class getType() {
		return type;
	}
	protected void setType(Class type) {
		this.type = type;
	}
	public Object getDefaultValue() {
		return defaultValue;
	}
	protected void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
	protected void setDefaultValueAsString(String value){
		this.defaultValue = convertStringToValue(value);
	}
	public void setModifiedValueAsString(String value){
		this.modifiedValue = convertStringToValue(value);
	}
	/**
	 * Only String, Number subclasses and Boolean are handled, and any other type ends at the
	 * IllegalArgumentException below. A Number type is built through its public String
	 * constructor, so type Integer with "42" yields Integer 42. A failing reflective call is
	 * rethrown as a RuntimeException wrapping the checked exception. Boolean uses parseBoolean, so
	 * "yes" gives false.
	 */
	protected Object convertStringToValue(String value){
		if(value == null){
			throw new IllegalArgumentException("value and default can't be null");
		}
		if(type == null){
			throw new IllegalStateException("Set parameter type first");
		}
		try {
			if(String.class.isAssignableFrom(type)){
				return value;
			} else if(Number.class.isAssignableFrom(type)){
				return type.getConstructor(String.class).newInstance(value);
			} else if(Boolean.class.isAssignableFrom(type)){
				return Boolean.parseBoolean(value);
			}
		} catch (Exception ex){
			if(ex instanceof RuntimeException){
				throw (RuntimeException)ex;
			}
			throw new RuntimeException(ex);
		}
		throw new IllegalArgumentException("value or default of " + id + " could not be read");
	}
	
	@Override
	public int compareTo(CustomizationParameter other) {
		return description.compareTo(other.description);
	}

}
