/*
 * Holds the metadata tags of a package as one flat set of optional values covering text, Sim
 * traits, preset references and lot sizes. JAXB fills the fields directly by name, and the rest of
 * the program only reads them back through the getters. Any tag missing from the XML leaves its
 * field null.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * When marshalling, propOrder fixes the order in which the child elements are written; each entry
 * must match a field name exactly.
 */
@XmlType(propOrder = {
    "name",
    "description",
    "bio",
    "noOfThumbs",
    "age",
    "species",
    "gender",
    "fitness",
    "weight",
    "favcolor",
    "favmusic",
    "favfood",
    "skintoneindex",
    "handedness",
    "presetSubsort",
    "presetRefKey",
    "presetRefPkgId",
    "maxlevel",
    "minlevel",
    "dimX",
    "dimZ",
    "lottype",
    "numLotThumbs",
    "lotName"

})
@XmlAccessorType(XmlAccessType.FIELD)
public class MetaTags {

    // With no @XmlElement names, each element name equals the field name, case included, so the
    // XML must use tags like name or noOfThumbs.
    String name;
    String description;
    String bio;

    // Numbers use boxed Long and Float so that a missing tag stays null rather than 0; unboxing a
    // null result from a getter throws NullPointerException.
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

    public Long getPresetSubsort() {
        return presetSubsort;
    }

    // Getter names do not always match field spelling, e.g. getMaxLevel for maxlevel; with field
    // access this has no effect on the XML binding.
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
