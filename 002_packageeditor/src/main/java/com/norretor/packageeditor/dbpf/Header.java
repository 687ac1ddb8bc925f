/*
 * Declares get and set pairs for a package header: its identifier, major and minor versions,
 * creation and modification dates, index versions and type, entry count, index size and
 * first-entry location, and hole count, location and size. read and write move the header to or
 * from the program's own data streams. Unlike the other header methods, neither declares
 * IOException.
 */
package com.norretor.packageeditor.dbpf;

import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

public interface Header {
	String getIdentifier();

	void setIdentifier(String identifier);

	long getVersionMajor();

	void setVersionMajor(long versionMajor);

	long getVersionMinor();

	void setVersionMinor(long versionMinor);

	long getDateCreated();

	void setDateCreated(long dateCreated);

	long getDateModified();

	void setDateModified(long dateModified);

	long getIndexMajorVersion();

	void setIndexMajorVersion(long indexMajorVersion);

	long getNumberOfEntries();

	void setNumberOfEntries(long numberOfEntries);

	long getSizeOfIndex();

	void setSizeOfIndex(long sizeOfIndex);

	long getNumberOfHoles();

	void setNumberOfHoles(long numberOfHoles);

	long getLocationOfHoleRecord();

	void setLocationOfHoleRecord(long locationOfHoleRecord);

	long getSizeOfHoleRecord();

	void setSizeOfHoleRecord(long sizeOfHoleRecord);

	long getIndexMinorVersion();

	void setIndexMinorVersion(long indexMinorVersion);

	long getLocationOfFirstIndexEntry();

	void setLocationOfFirstIndexEntry(long locationOfFirstIndexEntry);

	/**
	 * This index type is an int, the same kind of value that IndexBlock read and write take.
	 */
	void setIndexType(int indexType);

	int getIndexType();

	void read(DataReader in);

	void write(DataWriter out);
}
