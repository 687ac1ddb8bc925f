package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.core.LogFacade;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.utility.StringUtils;

import java.util.logging.Level;

/**
 * A model of a DBPF Package file header. Includes methods for I/O.
 */
public class Header2 implements Header {

    /**
     * Fields follow the on-disk order, except indexType. That value is read from the start of the
     * index, not from the header.
     */
    String identifier;
    long versionMajor;
    long versionMinor;
    /**
     * The meaning of these three dwords is not interpreted. They are kept only so write()
     * reproduces them.
     */
    long unk1;
    long unk2;
    long unk3;
    long dateCreated;
    long dateModified;
    long indexMajorVersion;
    long numberOfEntries;
    /**
     * This sits where Header1 keeps the location of the first index entry. Here that location
     * comes later, after the index minor version.
     */
    long oldVersionField;
    long sizeOfIndex;
    long numberOfHoles;
    long locationOfHoleRecord;
    long sizeOfHoleRecord;
    long indexMinorVersion;
    long locationOfFirstIndexEntry;
    byte[] padding;
    int indexType;

    @Override
    public String toString() {
        return StringUtils.prettyPrintObject(this);
    }

    /**
     * Checks the identifier before reading anything else. A bad file is logged as SEVERE and
     * rejected with ParsingRuntimeException.
     */
    @Override
    public void read(DataReader in) {

        setIdentifier(in.readDwordString());

        if (!identifier.equals("DBPF")) {
            LogFacade.getLogger(this).log(Level.SEVERE, "This is not a DBPF File, and cannot be opened. (Expected 'DBPF', found " + identifier + ")");
            throw new ParsingRuntimeException("File header was " + identifier + " rather than DBPF");
        }
        setVersionMajor(in.readDwordLong());
        setVersionMinor(in.readDwordLong());
        unk1 = in.readDwordLong();
        unk2 = in.readDwordLong();
        unk3 = in.readDwordLong();
        setDateCreated(in.readDwordLong());        
        setDateModified(in.readDwordLong());
        setIndexMajorVersion(in.readDwordLong());
        setNumberOfEntries(in.readDwordLong());
        setOldVersionField(in.readDwordLong());
        setSizeOfIndex(in.readDwordLong());
        setNumberOfHoles(in.readDwordLong());
        setLocationOfHoleRecord(in.readDwordLong());
        setSizeOfHoleRecord(in.readDwordLong());
        // Stored as-is, without the off-by-one adjustment Header1 applies.
        setIndexMinorVersion(in.readDwordLong());
        setLocationOfFirstIndexEntry(in.readDwordLong());
        // Sixteen dwords follow the identifier (64 bytes), then 7 padding dwords: 96 bytes in all.
        setPadding(in.readChunk(28));
        
        // The index type is the first dword of the index itself
        in.seek(getLocationOfFirstIndexEntry());
        // After this read the reader sits one dword into the index, not at the end of the header.
        // Callers must seek before reading further.
        setIndexType(in.readDwordInt());
    }

    /**
     * Mirrors read() except for indexType, which is not part of the header bytes. Padding should
     * stay 28 bytes long to keep the layout.
     */
    @Override
    public void write(DataWriter out) {
        out.writeDwordString(identifier);
        out.writeDwordLong(versionMajor);
        out.writeDwordLong(versionMinor);
        out.writeDwordLong(unk1);
        out.writeDwordLong(unk2);
        out.writeDwordLong(unk3);
        out.writeDwordLong(dateCreated);
        out.writeDwordLong(dateModified);
        out.writeDwordLong(indexMajorVersion);
        out.writeDwordLong(numberOfEntries);
        out.writeDwordLong(oldVersionField);
        out.writeDwordLong(sizeOfIndex);
        out.writeDwordLong(numberOfHoles);
        out.writeDwordLong(locationOfHoleRecord);
        out.writeDwordLong(sizeOfHoleRecord);
        out.writeDwordLong(indexMinorVersion);
        out.writeDwordLong(locationOfFirstIndexEntry);
        out.writeChunk(padding);
    }

    /**
     * @return the dateCreated
     */
    @Override
    public long getDateCreated() {
        return dateCreated;
    }

    /**
     * @return the identifier
     */
    @Override
    public String getIdentifier() {
        return identifier;
    }

    /**
     * @param identifier the identifier to set
     */
    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return the versionMajor
     */
    @Override
    public long getVersionMajor() {
        return versionMajor;
    }

    /**
     * @param versionMajor the versionMajor to set
     */
    @Override
    public void setVersionMajor(long versionMajor) {
        this.versionMajor = versionMajor;
    }

    /**
     * @return the versionMinor
     */
    @Override
    public long getVersionMinor() {
        return versionMinor;
    }

    /**
     * @param versionMinor the versionMinor to set
     */
    @Override
    public void setVersionMinor(long versionMinor) {
        this.versionMinor = versionMinor;
    }

    /**
     * @return the unk1
     */
    public long getUnk1() {
        return unk1;
    }

    /**
     * @param unk1 the unk1 to set
     */
    public void setUnk1(long unk1) {
        this.unk1 = unk1;
    }

    /**
     * @return the unk2
     */
    public long getUnk2() {
        return unk2;
    }

    /**
     * @param unk2 the unk2 to set
     */
    public void setUnk2(long unk2) {
        this.unk2 = unk2;
    }

    /**
     * @return the unk3
     */
    public long getUnk3() {
        return unk3;
    }

    /**
     * @param unk3 the unk3 to set
     */
    public void setUnk3(long unk3) {
        this.unk3 = unk3;
    }

    /**
     * @return the dateModified
     */
    @Override
    public long getDateModified() {
        return dateModified;
    }

    /**
     * @param dateModified the dateModified to set
     */
    @Override
    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * @return the indexMajorVersion
     */
    @Override
    public long getIndexMajorVersion() {
        return indexMajorVersion;
    }

    /**
     * @param indexMajorVersion the indexMajorVersion to set
     */
    @Override
    public void setIndexMajorVersion(long indexMajorVersion) {
        this.indexMajorVersion = indexMajorVersion;
    }

    /**
     * @return the numberOfEntries
     */
    @Override
    public long getNumberOfEntries() {
        return numberOfEntries;
    }

    /**
     * @param numberOfEntries the numberOfEntries to set
     */
    @Override
    public void setNumberOfEntries(long numberOfEntries) {
        this.numberOfEntries = numberOfEntries;
    }

    /**
     * @return the oldVersionField
     */
    public long getOldVersionField() {
        return oldVersionField;
    }

    /**
     * @param oldVersionField the oldVersionField to set
     */
    public void setOldVersionField(long oldVersionField) {
        this.oldVersionField = oldVersionField;
    }

    /**
     * @return the sizeOfIndex
     */
    @Override
    public long getSizeOfIndex() {
        return sizeOfIndex;
    }

    /**
     * @param sizeOfIndex the sizeOfIndex to set
     */
    @Override
    public void setSizeOfIndex(long sizeOfIndex) {
        this.sizeOfIndex = sizeOfIndex;
    }

    /**
     * @return the numberOfHoles
     */
    @Override
    public long getNumberOfHoles() {
        return numberOfHoles;
    }

    /**
     * @param numberOfHoles the numberOfHoles to set
     */
    @Override
    public void setNumberOfHoles(long numberOfHoles) {
        this.numberOfHoles = numberOfHoles;
    }

    /**
     * @return the locationOfHoleRecord
     */
    @Override
    public long getLocationOfHoleRecord() {
        return locationOfHoleRecord;
    }

    /**
     * @param locationOfHoleRecord the locationOfHoleRecord to set
     */
    @Override
    public void setLocationOfHoleRecord(long locationOfHoleRecord) {
        this.locationOfHoleRecord = locationOfHoleRecord;
    }

    /**
     * @return the sizeOfHoleRecord
     */
    @Override
    public long getSizeOfHoleRecord() {
        return sizeOfHoleRecord;
    }

    /**
     * @param sizeOfHoleRecord the sizeOfHoleRecord to set
     */
    @Override
    public void setSizeOfHoleRecord(long sizeOfHoleRecord) {
        this.sizeOfHoleRecord = sizeOfHoleRecord;
    }

    /**
     * @return the indexMinorVersion
     */
    @Override
    public long getIndexMinorVersion() {
        return indexMinorVersion;
    }

    /**
     * @param indexMinorVersion the indexMinorVersion to set
     */
    @Override
    public void setIndexMinorVersion(long indexMinorVersion) {
        this.indexMinorVersion = indexMinorVersion;
    }

    /**
     * @return the locationOfFirstIndexEntry
     */
    @Override
    public long getLocationOfFirstIndexEntry() {
        return locationOfFirstIndexEntry;
    }

    /**
     * @param locationOfFirstIndexEntry the locationOfFirstIndexEntry to set
     */
    @Override
    public void setLocationOfFirstIndexEntry(long locationOfFirstIndexEntry) {
        this.locationOfFirstIndexEntry = locationOfFirstIndexEntry;
    }

    /**
     * @return the padding
     */
    public byte[] getPadding() {
        return padding;
    }

    /**
     * @param padding the padding to set
     */
    public void setPadding(byte[] padding) {
        this.padding = padding;
    }

    /**
     * @return the indexType
     */
    @Override
    public int getIndexType() {
        return indexType;
    }

    /**
     * @param indexType the indexType to set
     */
    @Override
    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    /**
     * @param dateCreated the dateCreated to set
     */
    @Override
    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
    
    /**
     * Version 2.0 with index version 7.3, and no entries, holes or offsets. unk1 to unk3,
     * oldVersionField and indexType are never set here, so they stay 0.
     */
    public static Header2 defaultHeader() {
        Header2 h = new Header2();
        h.setIdentifier("DBPF");
        h.setVersionMajor(2);
        h.setVersionMinor(0);
        h.setDateCreated(0);
        h.setDateModified(0);
        h.setIndexMajorVersion(7);
        h.setNumberOfEntries(0);
        h.setLocationOfFirstIndexEntry(0);
        h.setSizeOfIndex(0);
        h.setNumberOfHoles(0);
        h.setLocationOfHoleRecord(0);
        h.setSizeOfHoleRecord(0);
        h.setIndexMinorVersion(3);
        h.setPadding(new byte[28]);
        return h;
    }
}
