/*
 * Root of the JAXB binding: one Sims3Package element maps to one instance, with Type and subType
 * read as attributes and the other fields as child elements in propOrder sequence. Scalar values
 * stay as raw strings, while the Dependencies, LocalizedNames and LocalizedDescriptions wrappers
 * and the repeated PackagedFile elements become nested objects. Because access is by field, JAXB
 * fills and reads the fields directly; the getters and setters are for other code.
 */
package com.norretor.packageeditor.sims3pack.marshall;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 *     Populated with all other objects
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sims3Package", propOrder = {
    "type",
    "subType",
    "archiveVersion",
    "codeVersion",
    "gameVersion",
    "displayName",
    "description",
    "date",
    "assetVersion",
    "minReqVersion",
    "dependencies",
    "localizedNames",
    "localizedDescriptions",
    "packagedFile"
})
@XmlRootElement(name = "Sims3Package")
public class Sims3Package {

    
    // Attribute names are case-sensitive: the root must carry Type with a capital T but subType
    // with a lower-case s, or the field stays null.
    @XmlAttribute(name = "Type")
    String type;
    
    @XmlAttribute(name = "subType")
    String subType;

    // Version numbers are kept as unparsed strings, so no format check or comparison happens here;
    // a missing element leaves null.
    @XmlElement(name = "ArchiveVersion")
    String archiveVersion;

    @XmlElement(name = "CodeVersion")
    String codeVersion;

    @XmlElement(name = "GameVersion")
    String gameVersion;

    @XmlElement(name = "DisplayName")
    String displayName;

    @XmlElement(name = "Description")
    String description;

    // The date is a plain string, copied as written with no parsing or validation.
    @XmlElement(name = "Date")
    String date;

    @XmlElement(name = "AssetVersion")
    String assetVersion;

    @XmlElement(name = "MinReqVersion")
    String minReqVersion;

    // Each wrapper object holds its own repeated child elements; if the wrapper element is absent
    // the field stays null.
    @XmlElement(name = "Dependencies")
    Dependencies dependencies;

    @XmlElement(name = "LocalizedNames")
    LocalizedNames localizedNames;

    @XmlElement(name = "LocalizedDescriptions")
    LocalizedDescriptions localizedDescriptions;

    // Without a separate wrapper, each PackagedFile child element of the root becomes one entry in
    // this list, in document order.
    @XmlElement(name = "PackagedFile")
    List<PackagedFile> packagedFile;

    // Plain accessors: getters return the field and setters replace it, so a change made here is
    // what a later marshal writes out.
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getArchiveVersion() {
        return archiveVersion;
    }

    public void setArchiveVersion(String archiveVersion) {
        this.archiveVersion = archiveVersion;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAssetVersion() {
        return assetVersion;
    }

    public void setAssetVersion(String assetVersion) {
        this.assetVersion = assetVersion;
    }

    public String getMinReqVersion() {
        return minReqVersion;
    }

    public void setMinReqVersion(String minReqVersion) {
        this.minReqVersion = minReqVersion;
    }

    public Dependencies getDependencies() {
        return dependencies;
    }

    public void setDependencies(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    public LocalizedNames getLocalizedNames() {
        return localizedNames;
    }

    public void setLocalizedNames(LocalizedNames localizedNames) {
        this.localizedNames = localizedNames;
    }

    public LocalizedDescriptions getLocalizedDescriptions() {
        return localizedDescriptions;
    }

    public void setLocalizedDescriptions(LocalizedDescriptions localizedDescriptions) {
        this.localizedDescriptions = localizedDescriptions;
    }

    // Returns the list itself, not a copy; adding or removing entries changes the package
    // directly.
    public List<PackagedFile> getPackagedFile() {
        return packagedFile;
    }

    // Stores the given reference, so later changes to the caller's list also appear in this
    // package.
    public void setPackagedFile(List<PackagedFile> packagedFile) {
        this.packagedFile = packagedFile;
    }
  
}
