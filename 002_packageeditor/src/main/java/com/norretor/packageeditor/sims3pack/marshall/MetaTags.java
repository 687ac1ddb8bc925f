/*
 * Holds metadata values that JAXB binds to XML. With field access, JAXB reads and sets the
 * package-private fields directly, so the class needs no setters and its getters only hand values
 * to callers. Every field is a boxed type, so an element missing from the XML leaves its field
 * null and the matching getter returns null.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in the order of this list. With field access every non-static,
 * non-transient field is mapped, so adding, removing or renaming a field also means updating
 * propOrder, or JAXB rejects the class.
 */
@XmlType(propOrder = { "name", "description", "bio", "noOfThumbs", "age",
		"species", "gender", "fitness", "weight", "favcolor", "favmusic",
		"favfood", "skintoneindex", "handedness", "numOfThumbs", "presetSubsort",
		"presetRefKey", "presetRefPkgId", "maxlevel", "minlevel", "dimX",
		"dimZ", "lottype", "numLotThumbs", "lotName" })
@XmlAccessorType(XmlAccessType.FIELD)
public class MetaTags {
	// Nothing renames these fields, so each field name is also its XML element name, and renaming
	// a field changes which element it binds.
	String name;
	String description;
	String bio;
	Long noOfThumbs;
	String age;
	String species;
	String gender;
	Float fitness;
	Float weight;
	String favcolor;
	String favmusic;
	String favfood;
	Float skintoneindex;
	String handedness;
	Integer numOfThumbs;

	Long presetSubsort;
	String presetRefKey;
	String presetRefPkgId;

	Long maxlevel;
	Long minlevel;

	Long dimX;
	Long dimZ;

	Long lottype;
	Long numLotThumbs;
	String lotName;

	// Returns the same field as getPresetSubSort.
	public Long getPresetSubsort() {
		return this.presetSubsort;
	}

	public Long getMaxLevel() {
		return maxlevel;
	}

	public Long getMinLevel() {
		return minlevel;
	}

	public Long getDimX() {
		return dimX;
	}

	public Long getDimZ() {
		return dimZ;
	}

	public Long getLottype() {
		return lottype;
	}

	public Long getNumLotThumbs() {
		return numLotThumbs;
	}

	public String getLotName() {
		return lotName;
	}

	public Long getPresetSubSort() {
		return presetSubsort;
	}

	public String getPresetRefKey() {
		return presetRefKey;
	}

	public String getPresetRefPkgId() {
		return presetRefPkgId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getBio() {
		return bio;
	}

	public Long getNoOfThumbs() {
		return noOfThumbs;
	}

	public String getAge() {
		return age;
	}

	public String getSpecies() {
		return species;
	}

	public String getGender() {
		return gender;
	}

	public Float getFitness() {
		return fitness;
	}

	public Float getWeight() {
		return weight;
	}

	public String getFavcolor() {
		return favcolor;
	}

	public String getFavmusic() {
		return favmusic;
	}

	public String getFavfood() {
		return favfood;
	}

	public Float getSkintoneindex() {
		return skintoneindex;
	}

	public String getHandedness() {
		return handedness;
	}

}
