/*
 * Holds the fields of a version 1 DBPF package header and reads or writes them in one fixed order
 * through DataReader and DataWriter. read and write must stay mirror images. Each field is a
 * four-byte dword except the 12- and 32-byte reserved blocks, giving 96 bytes in all. The index
 * minor version is kept one lower in memory than on disk. defaultHeader gives a starting header
 * whose counts and offsets are zero.
 */
package com.norretor.packageeditor.dbpf;

import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.utility.StringUtils;

import java.io.IOException;

/**
 * A model of a DBPF Package file header. Includes methods for I/O.
 */
public class Header1 {

    /**
     * Four-character signature read as a dword string; defaultHeader sets it to DBPF.
     */
    String identifier;
    long versionMajor;
    long versionMinor;
    /**
     * Twelve bytes copied as read and written back unchanged; the array must stay 12 long or every
     * later field shifts.
     */
    byte[] reserved1;
    long dateCreated;
    long dateModified;
    long indexMajorVersion;
    long numberOfEntries;
    long locationOfFirstIndexEntry;
    long sizeOfIndex;
    long numberOfHoles;
    long locationOfHoleRecord;
    long sizeOfHoleRecord;
    long indexMinorVersion;
    /**
     * Thirty-two trailing bytes kept so write can reproduce the header; the array must stay 32
     * long.
     */
    byte[] reserved2;

    @Override
    public String toString() {
        return StringUtils.prettyPrintObject(this);
    }
    
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public long getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(long versionMajor) {
        this.versionMajor = versionMajor;
    }

    public long getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(long versionMinor) {
        this.versionMinor = versionMinor;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getIndexMajorVersion() {
        return indexMajorVersion;
    }

    public void setIndexMajorVersion(long indexMajorVersion) {
        this.indexMajorVersion = indexMajorVersion;
    }

    public long getNumberOfEntries() {
        return numberOfEntries;
    }

    public void setNumberOfEntries(long numberOfEntries) {
        this.numberOfEntries = numberOfEntries;
    }

    public long getLocationOfFirstIndexEntry() {
        return locationOfFirstIndexEntry;
    }

    public void setLocationOfFirstIndexEntry(long locationOfFirstIndexEntry) {
        this.locationOfFirstIndexEntry = locationOfFirstIndexEntry;
    }

    public long getSizeOfIndex() {
        return sizeOfIndex;
    }

    public void setSizeOfIndex(long sizeOfIndex) {
        this.sizeOfIndex = sizeOfIndex;
    }

    public long getNumberOfHoles() {
        return numberOfHoles;
    }

    public void setNumberOfHoles(long numberOfHoles) {
        this.numberOfHoles = numberOfHoles;
    }

    public long getLocationOfHoleRecord() {
        return locationOfHoleRecord;
    }

    public void setLocationOfHoleRecord(long locationOfHoleRecord) {
        this.locationOfHoleRecord = locationOfHoleRecord;
    }

    public long getSizeOfHoleRecord() {
        return sizeOfHoleRecord;
    }

    public void setSizeOfHoleRecord(long sizeOfHoleRecord) {
        this.sizeOfHoleRecord = sizeOfHoleRecord;
    }

    public long getIndexMinorVersion() {
        return indexMinorVersion;
    }

    public void setIndexMinorVersion(long indexMinorVersion) {
        this.indexMinorVersion = indexMinorVersion;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }
    
    /**
     * Reads sequentially from the reader's current position, which must be the start of the
     * header; the identifier is stored without any check.
     */
    public void read(DataReader in) throws IOException {

        setIdentifier(in.readDwordString());
        setVersionMajor(in.readDwordLong());
        setVersionMinor(in.readDwordLong());
        // After three dwords (12 bytes) this block covers bytes 12 to 23, so the date fields start
        // at byte 24.
        setReserved1(in.readChunk(12));
        setDateCreated(in.readDwordLong());
        setDateModified(in.readDwordLong());
        setIndexMajorVersion(in.readDwordLong());
        setNumberOfEntries(in.readDwordLong());
        // The index offset is only stored here; nothing in this method moves the reader to it.
        setLocationOfFirstIndexEntry(in.readDwordLong());
        setSizeOfIndex(in.readDwordLong());
        setNumberOfHoles(in.readDwordLong());
        setLocationOfHoleRecord(in.readDwordLong());
        setSizeOfHoleRecord(in.readDwordLong());
        // The stored value is one less than on disk: a file holding 2 gives 1. write adds the 1
        // back, so a read-then-write round trip keeps the original bytes.
        setIndexMinorVersion(in.readDwordLong() - 1);
        setReserved2(in.readChunk(32));
    }
    
    /**
     * Writes in exactly the order read uses, so adding or moving a field needs the same change in
     * both methods.
     */
    public void write(DataWriter out) throws IOException {
        out.writeDwordString(this.getIdentifier());
        out.writeDwordLong(this.getVersionMajor());
        out.writeDwordLong(this.getVersionMinor());
        out.writeChunk(this.getReserved1());
        out.writeDwordLong(this.getDateCreated());
        out.writeDwordLong(this.getDateModified());
        out.writeDwordLong(this.getIndexMajorVersion());
        out.writeDwordLong(this.getNumberOfEntries());
        out.writeDwordLong(this.getLocationOfFirstIndexEntry());
        out.writeDwordLong(this.getSizeOfIndex());
        out.writeDwordLong(this.getNumberOfHoles());
        out.writeDwordLong(this.getLocationOfHoleRecord());
        out.writeDwordLong(this.getSizeOfHoleRecord());
        // Undoes the minus one in read, so the default value of 1 is written as 2.
        out.writeDwordLong(this.getIndexMinorVersion() + 1);
        out.writeChunk(this.getReserved2());
    }
    
    /**
     * Builds a version 1.1 header with index major version 7 and zero-filled reserved blocks of
     * the required lengths. The entry count, index location and index size start at 0 and are left
     * for the caller to set.
     */
    public static Header1 defaultHeader() {
        Header1 h = new Header1();
        h.setIdentifier("DBPF");
        h.setVersionMajor(1);
        h.setVersionMinor(1);
        h.setReserved1(new byte[12]);
        h.setDateCreated(0);
        h.setDateModified(0);
        h.setIndexMajorVersion(7);
        h.setNumberOfEntries(0);
        h.setLocationOfFirstIndexEntry(0);
        h.setSizeOfIndex(0);
        h.setNumberOfHoles(0);
        h.setLocationOfHoleRecord(0);
        h.setSizeOfHoleRecord(0);
        h.setIndexMinorVersion(1);
        h.setReserved2(new byte[32]);
        return h;
    }
}
