package com.norretor.packageeditor.sims3pack.marshall;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One file packed in the archive. Offset counts from the start of the archive section that follows
 * the manifest, and Length is the file's byte count.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {
    "name",
    "length",
    "offset",
    "crc",
    "guid",
    "contentType",
    "metatags"
})
public class PackagedFile {

    @XmlElement(name = "Name")
    String name;

    @XmlElement(name = "Length")
    Long length;

    @XmlElement(name = "Offset")
    Long offset;

    @XmlElement(name = "Crc")
    String crc;

    @XmlElement(name = "Guid")
    String guid;

    @XmlElement(name = "ContentType")
    String contentType;

    // Filled for sim, lot and preset entries; null when the element is absent.
    @XmlElement(name = "metatags")
    MetaTags metatags;

    public String getName() {
        return name;
    }

    public Long getLength() {
        return length;
    }

    public Long getOffset() {
        return offset;
    }

    public String getCrc() {
        return crc;
    }

    public String getGuid() {
        return guid;
    }

    public String getContentType() {
        return contentType;
    }

    public MetaTags getMetatags() {
        return metatags;
    }
}
