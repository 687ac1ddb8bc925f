/*
 * Pairs one resource type's reader class with a short and a long name. JAXB reads and writes the
 * public fields directly, in the order shortName, longName, readerClass.
 */
package com.norretor.packageeditor.core;

import com.norretor.packageeditor.resources.Resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "shortName", "longName", "readerClass" })
@XmlAccessorType(XmlAccessType.FIELD)
class TypeMeta {
	
	// JAXB needs this no-argument constructor to create instances when unmarshalling.
	public TypeMeta() {
		
	}
	public TypeMeta(Class<? extends Resource> readerClass, String shortName, String longName) {
		this.readerClass = readerClass;
		this.shortName = shortName;
		this.longName = longName;
	}
	
	public Class<? extends Resource> readerClass;
	
	public String shortName;
	public String longName;
}
