package com.norretor.packageeditor.dbpf;

import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.io.IOException;

/**
 * One index entry: its type, group and instance key, plus the data's location, size, decompressed
 * size and compression flag.
 */
public interface IndexBlock {
	void setTgih(Tgi64 tgih);

	long getType();

	void setType(long type);

	long getInstanceHigh();

	void setInstanceHigh(long instanceHigh);

	long getInstance();

	void setInstance(long instance);

	long getGroup();

	void setGroup(long group);

	long getLocation();

	void setLocation(long location);

	long getSize();

	void setSize(long size);

	long getDecompressedSize();

	void setDecompressedSize(long decompressedSize);

	boolean isCompressed();

	void setCompressed(boolean compressed);

	Tgi64 getTgih();

	/**
	 * Besides the stream, read takes the index type and a Tgi64 with the fields that the index
	 * header stores once. write takes the index type.
	 */
	void read(DataReader in, int indexType, Tgi64 tgi)
			throws IOException;

	void write(DataWriter out, int indexType) throws IOException;

	String getTypeShortName();

	String getTypeLongName();
}
