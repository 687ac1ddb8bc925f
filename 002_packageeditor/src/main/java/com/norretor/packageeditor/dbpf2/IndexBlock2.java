/*
 * Represents one entry of a package index and reads or writes it in each index layout, numbered 0
 * and 2 through 7. The static header methods handle the fields shared by every entry, which sit
 * once before the entries. read takes those shared values from a Tgi64 and pulls only the
 * remaining per-entry fields from the stream, and write emits the mirror image. The type, group
 * and instance parts live in a Tgi64, while location, sizes, the compression flag and unk are held
 * here. For each layout the read and write methods must keep the same field order, or a written
 * file will not read back.
 */
package com.norretor.packageeditor.dbpf2;

import com.norretor.packageeditor.core.ConfigManager;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.ResourceSupport;
import com.norretor.packageeditor.utility.StringUtils;

public class IndexBlock2 extends ResourceSupport implements IndexBlock{

	/**
	 * Key parts are delegated to this object, so changing them fires the property-change events
	 * that Tgi64 raises; replacing it through setTgih swaps all four parts at once.
	 */
	Tgi64 tgih = new Tgi64();
	long location;
	long size;
	long decompressedSize;
	boolean isCompressed = false;
	/**
	 * Second 16-bit word after the compression word, read and written back unchanged.
	 */
	int unk;
	
	
	public IndexBlock2(){
		
	}
	
	/**
	 * Copies each field through the setters into this block's own Tgi64, so the copy shares no key
	 * object with the source and later changes to either do not show in the other; unk is not
	 * copied and stays 0.
	 */
	public IndexBlock2(IndexBlock toCopy){		
		this.setLocation(toCopy.getLocation());
		this.setSize(toCopy.getSize());
		this.setDecompressedSize(toCopy.getDecompressedSize());
		this.setCompressed(toCopy.isCompressed());
		this.setType(toCopy.getType());
		this.setGroup(toCopy.getGroup());
		this.setInstanceHigh(toCopy.getInstanceHigh());
		this.setInstance(toCopy.getInstance());
	}

	@Override
	public String toString(){
		return StringUtils.prettyPrintObject(this);
	}
	
	@Override
	public String getTypeShortName() {
		// Resolves the display name for the type code through the ConfigManager singleton;
		// getTypeLongName does the same lookup with getLongName.
		return ConfigManager.getInstance().getShortName(tgih.getType());
	}

	@Override
	public String getTypeLongName() {
		return ConfigManager.getInstance().getLongName(tgih.getType());
	}
	
	@Override
	public long getType() {
		return tgih.getType();
	}
	
	@Override
	public void setType(long type) {
		tgih.setType(type);
	}

	@Override
	public long getInstanceHigh() {
		return tgih.getInstanceHigh();
	}

	@Override
	public void setInstanceHigh(long instanceHi) {
		tgih.setInstanceHigh(instanceHi);
	}
	
	@Override
	public long getInstance() {
		return tgih.getInstance();
	}

	@Override
	public void setInstance(long instance) {
		tgih.setInstance(instance);
	}

	@Override
	public long getGroup() {
		return tgih.getGroup();
	}

	@Override
	public void setGroup(long group) {
		tgih.setGroup(group);
	}
	
	@Override
	public long getLocation() {
		return location;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public long getDecompressedSize() {
		return decompressedSize;
	}

	@Override
	public boolean isCompressed() {
		return isCompressed;
	}

	@Override
	public void setLocation(long location) {
		this.location = location;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public void setDecompressedSize(long decompressedSize) {
		this.decompressedSize = decompressedSize;
	}
	
	@Override
	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}
	
	/**
	 * Read the header for an index block. Most index blocks use the TGI header
	 * values which have been read ahead for simplicity. This information can
	 * be read from any Index Block irrespective of whether this implementation of
	 * IndexBlock supports that index type.
	 * 
	 * @param in
	 * @return the Tgi64 instance filled with the File Index specific TGI parameters
	 */
	public static Tgi64 readIndexBlockHeader(DataReader in){
		// The leading dword selects the layout, and the shared fields that follow are consumed
		// here so the stream is left at the first entry. For example, a value of 7 reads three
		// dwords (type, instance high, then group), while 0, 1 or an unknown value reads nothing
		// and leaves every part at its default.
		int indexType = in.readDwordInt();
		Tgi64 tgi = new Tgi64();
		switch(indexType){
			case 0x02: tgi.setGroup(in.readDwordLong());
			break;
			case 0x03: tgi.setType(in.readDwordLong());
					   tgi.setGroup(in.readDwordLong());										
			break;
			case 0x04: tgi.setGroup(in.readDwordLong());
			break;
			case 0x05:
			case 0x06: tgi.setType(in.readDwordLong());
					   tgi.setGroup(in.readDwordLong());
			break;
			case 0x07: tgi.setType(in.readDwordLong());
					   tgi.setInstanceHigh(in.readDwordLong());
					   tgi.setGroup(in.readDwordLong());
			break;
			case 0x00:
			case 0x01:
				break;
			default:
		}

		return tgi;
	}
	
	/**
	 * Writes indexType, then exactly the shared fields that readIndexBlockHeader expects for it;
	 * for 0, 1 or an unknown value only the type dword is written and tgi is never read.
	 */
	public static void writeIndexBlockHeader(DataWriter out, int indexType, Tgi64 tgi){
		
		out.writeDwordInt(indexType);
		
		switch(indexType){
			case 0x02: out.writeDwordLong(tgi.getGroup());										
			break;
			case 0x03: out.writeDwordLong(tgi.getType());									
					   out.writeDwordLong(tgi.getGroup());										
			break;
			case 0x04: out.writeDwordLong(tgi.getGroup());
			break;
			case 0x05:
			case 0x06: out.writeDwordLong(tgi.getType());		
					   out.writeDwordLong(tgi.getGroup());
			break;
			case 0x07: out.writeDwordLong(tgi.getType());	
					   out.writeDwordLong(tgi.getInstanceHigh());
					   out.writeDwordLong(tgi.getGroup());
			break;
			case 0x00:
			case 0x01:
				break;
			default:
		}
	}


	@Override
	public void read(DataReader in, int indexType, Tgi64 tgi){

		// Each layout takes from tgi the parts its header carried and reads the rest inline; 5 and
		// 6 share one layout. A value without a case reads nothing and leaves the block unchanged.
		switch(indexType){
			case 0x00: readIndexBlock0(in);
			     break;	case 0x02: readIndexBlock2(in,tgi.getGroup());
			     break;	case 0x03: readIndexBlock3(in,tgi.getType(),tgi.getGroup());				
		         break;	case 0x04: readIndexBlock4(in,tgi.getGroup());
		         break;	case 0x05: 
		         case 0x06: readIndexBlock5_6(in,tgi.getType(), tgi.getGroup());
		         break;	case 0x07: readIndexBlock7(in, tgi.getType(), tgi.getInstanceHigh(), tgi.getGroup());
		     default:
		     	break;
				
		}		
	}
	
	@Override
	public void write(DataWriter out, int indexType){

		// Emits only the per-entry fields for the layout, leaving out whatever
		// writeIndexBlockHeader already wrote once for all entries.
		switch(indexType){
			case 0x00: writeIndexBlock0(out);							
			     break;	case 0x02: writeIndexBlock2(out);
			     break;	case 0x03: writeIndexBlock3(out);				
		         break;	case 0x04: writeIndexBlock4(out);
		         break;	case 0x05: 
		         case 0x06: writeIndexBlock5_6(out);
		         break;	case 0x07: writeIndexBlock7(out);
		     default:
		     	break;
			}
		}

	/**
	 * Layout 0 carries every key part inline: type, group, instance high and instance, then
	 * location, size, decompressed size and two 16-bit words.
	 */
	public void readIndexBlock0(DataReader in) {
		setType(in.readDwordLong());
		setGroup(in.readDwordLong());
		setInstanceHigh(in.readDwordLong());
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		// The top bit of the stored size is a flag and is masked off here, so size holds only the
		// byte count: a stored 0x80001234 gives 0x1234.
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		// Compression is marked by the word 0xffff; any other value is read as uncompressed.
		setCompressed(in.readWordInt() == 0xffff);
		setUnk(in.readWordInt());
	}
	
	public void writeIndexBlock0(DataWriter out) {
		out.writeDwordLong(getType());
		out.writeDwordLong(getGroup());
		out.writeDwordLong(getInstanceHigh());
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		// Sets the top bit that the readers strip, so a size of 0x1234 is stored as 0x80001234.
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? -1 : 0);
		out.writeWordInt(getUnk());
	}


	/**
	 * Type 2: the group comes from the index header; the rest is inline.
	 */
	public void readIndexBlock2(DataReader in, long group) {
		setGroup(group);
		setType(in.readDwordLong());
		setInstanceHigh(in.readDwordLong());
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		setCompressed((in.readWordInt() & 0xffff)  == 0xffff);
		setUnk(in.readWordInt());
	}
	
	/**
	 * Writes no group: every entry read back takes the single group written by
	 * writeIndexBlockHeader for layout 2.
	 */
	public void writeIndexBlock2(DataWriter out) {
		out.writeDwordLong(getType());
		out.writeDwordLong(getInstanceHigh());
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? 0xffff : 0);
		out.writeWordInt(getUnk());
	}


	/**
	 * Layout 3 takes type and group from the header, so each entry begins with instance high.
	 */
	public void readIndexBlock3(DataReader in, long type, long group) {
		setType(type);
		setGroup(group);
		setInstanceHigh(in.readDwordLong());
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		setCompressed(in.readWordInt() == 0xffff);
		setUnk(in.readWordInt());
	}
	
	public void writeIndexBlock3(DataWriter out) {
		out.writeDwordLong(getInstanceHigh());
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? 0xffff : 0);
		out.writeWordInt(getUnk());
	}


	/**
	 * Layout 4 reads the same fields in the same order as layout 2, with the group shared from the
	 * header.
	 */
	public void readIndexBlock4(DataReader in, long group) {
		setGroup(group);
		setType(in.readDwordLong());
		setInstanceHigh(in.readDwordLong());		
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		setCompressed(in.readWordInt() == 0xffff); 
		setUnk(in.readWordInt());		
	}
	
	public void writeIndexBlock4(DataWriter out) {
		out.writeDwordLong(getType());
		out.writeDwordLong(getInstanceHigh());
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? 0xffff : 0);
		out.writeWordInt(getUnk());		
	}


	/**
	 * Layouts 5 and 6 are read exactly as layout 3: shared type and group, with instance high
	 * first inline.
	 */
	public void readIndexBlock5_6(DataReader in, long type, long group) {
		setType(type);
		setGroup(group);
		setInstanceHigh(in.readDwordLong());
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		setCompressed(in.readWordInt() == 0xffff);
		setUnk(in.readWordInt());
	}
	
	public void writeIndexBlock5_6(DataWriter out) {
		out.writeDwordLong(getInstanceHigh());
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? 0xffff : 0);
		out.writeWordInt(getUnk());
	}


	/**
	 * Layout 7 shares type, instance high and group, so each entry starts with the instance.
	 */
	public void readIndexBlock7(DataReader in, long type, long instanceHigh, long group) {
		setType(type);
		setInstanceHigh(instanceHigh);
		setGroup(group);
		setInstance(in.readDwordLong());
		setLocation(in.readDwordLong());
		setSize(in.readDwordLong() & 0x7FFFFFFF);
		setDecompressedSize(in.readDwordLong());
		setCompressed(in.readWordInt() == 0xffff);
		setUnk(in.readWordInt());
	}	
	
	/**
	 * Pairs with readIndexBlock7; every entry written this way reads back with the one type,
	 * instance high and group taken from the header.
	 */
	public void writeIndexBlock7(DataWriter out) {
		out.writeDwordLong(getInstance());
		out.writeDwordLong(getLocation());
		out.writeDwordLong(getSize() | 0x80000000L);
		out.writeDwordLong(getDecompressedSize());
		out.writeWordInt(isCompressed() ? 0xffff : 0);
		out.writeWordInt(getUnk());
	}	


	@Override
	public Tgi64 getTgih() {
		return tgih;
	}

	@Override
	public void setTgih(Tgi64 tgih) {
		this.tgih = tgih;
	}	
	
	public int getUnk() {
		return unk;
	}

	public void setUnk(int unk) {
		this.unk = unk;
	}
	
}
