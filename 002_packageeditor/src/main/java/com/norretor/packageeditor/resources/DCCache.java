/*
 * Reads and writes a list of cached package records held in items. read takes a four-byte count,
 * then lets each DCCacheItem consume its own record from the same reader through UnSerialize.
 * write emits the count from items.size() and calls Serialize on each item, so Serialize must emit
 * fields in exactly the order UnSerialize reads them. Each record carries a package ID split over
 * four ints, dependency IDs in the same form, file keys held twice, a UTF-8 name, a thumbnail key
 * and length-prefixed byte blobs. Exceptions in read, write, UnSerialize and Serialize are caught
 * and handed to JHelper.handleException instead of propagating from those methods.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

import java.util.ArrayList;

public class DCCache extends Resource
{
    private byte[] data;
    /**
     * Public and also returned by getItems, so callers share and can modify this same list; write
     * serializes whatever it holds at that moment.
     */
    public ArrayList<DCCacheItem> items = new ArrayList<DCCacheItem>();

    /**
     * Compares getPackageID of each item with the argument after lowercasing both, so "0xABCD..."
     * matches an item whose ID prints as "0xabcd...". Returns false on an empty list.
     */
    private boolean alreadyInstalled(String packageID)
    {
        for (int i = 0; i < items.size(); i++)
        {
            DCCacheItem item = items.get(i);
            if (item.getPackageID().toLowerCase().equals(packageID.toLowerCase())) { return true; }
        }
        return false;
    }

    public int AddPackage(PlainText packageDescription, String packagePath,
                          com.norretor.packageeditor.dbpf2.PackageExporter2 packWriter)
    {
        return -1;
    }

    public ArrayList<DCCacheItem> getItems()
    {
        return items;
    }

    @Override
    public void read(DataReader in, Header header, IndexBlock indexBlock)
    {
        // Clearing first means reading into the same cache twice replaces the list instead of
        // appending to it.
        items.clear();
        try
        {
            byte[] chunk = new byte[4];

            chunk = in.readChunk(4);
            // Every int in this format is decoded with bytesToInt and the flag true, and written
            // back with intToBytes(..., 4, true), so the two calls must stay paired. A count of 0
            // yields an empty list.
            int numItems = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);
            for (int i = 0; i < numItems; i++)
            {
                // The empty name is only a starting value; UnSerialize overwrites packageName,
                // typeId, unkByte and the 10-byte block with what the stream holds.
                DCCacheItem item = new DCCacheItem("");
                item.UnSerialize(in);
                items.add(item);
            }
        }
        catch (Exception e)
        {
            com.norretor.packageeditor.core.JHelper.handleException(e);
        }
    }

    @Override
    public void write(DataWriter out, Header header, IndexBlock indexBlock)
    {
        try
        {
            // The count comes from the current list size, so items added or removed since read are
            // reflected; each item then writes its own record in list order.
            out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(items.size(), 4, true));
        }
        catch (Exception e)
        {
            com.norretor.packageeditor.core.JHelper.handleException(e);
        }

        for (int i = 0; i < items.size(); i++)
        {
            DCCacheItem item = items.get(i);
            item.Serialize(out);
        }
    }

    public class DCCacheItem
    {
        /**
         * The four parts of the package ID, numbered by their position in getPackageID's string;
         * in the stream they appear in the order 3, 4, 1, 2.
         */
        private int packId3;
        private int packId4;
        private int packId1;
        private int packId2;
        private int unknownInt;

        private int typeId;
        private byte unkByte;

        /**
         * The constructor presets this block for new items; UnSerialize replaces the whole array
         * with the 10 bytes it reads.
         */
        private byte[] unknownByte10 = new byte[10];

        private ArrayList<DCCacheInternalFile> internalFiles;
        private ArrayList<DCCacheFile> files;
        private ArrayList<DCCacheDep> deps;

        private String packageName;

        private int thumb_typeId;
        private int thumb_instanceId;
        private int thumb_groupId;
        private int thumb_secondInstanceId;

        /**
         * Builds an item that was not read from a stream: type 8, flag byte 1, a preset 10-byte
         * block and three empty lists. The package ID, thumbnail, files and dependencies stay zero
         * or empty until SetPackageId, SetThumb, AddFile and AddDep are called.
         */
        public DCCacheItem(String packageName)
        {
            typeId = 8;
            this.packageName = packageName;
            this.internalFiles = new ArrayList<DCCacheInternalFile>();
            this.deps = new ArrayList<DCCacheDep>();
            this.files = new ArrayList<DCCacheFile>();
            this.unkByte = 1;
            unknownByte10[0] = 3;
            unknownByte10[1] = 65;
            unknownByte10[2] = (byte) 172;
            unknownByte10[3] = (byte) 201;
            unknownByte10[4] = 0;
            unknownByte10[5] = 0;
            unknownByte10[6] = 0;
            unknownByte10[7] = 0;
            unknownByte10[8] = 0;
            unknownByte10[9] = 0;
        }

        public ArrayList<DCCacheFile> getFiles()
        {
            return files;
        }

        public String getName()
        {
            return packageName;
        }

        /**
         * Joins the four thumbnail parts as unpadded lowercase hex, with instance and second
         * instance appended directly after each other. Example: type 1, group 2, instance 3,
         * second instance 4 gives "key:1:2:34".
         */
        public String getThumbnail()
        {
            return "key:" + Integer.toHexString(thumb_typeId) + ":" + Integer.toHexString(thumb_groupId) + ":"
                   + Integer.toHexString(thumb_instanceId) + Integer.toHexString(thumb_secondInstanceId);
        }

        /**
         * Each part is formatted as eight hex digits, and negative ints print as their unsigned
         * value, so the result is always "0x" plus 32 digits. Example: packId1 = 1 with the rest 0
         * gives "0x00000001" followed by 24 zeros.
         */
        public String getPackageID()
        {
            return "0x" + String.format("%08x%08x%08x%08x", packId1, packId2, packId3, packId4);
        }

        public void SetPackageId(String packageID)
        {
            // Drops the first two characters without checking them, then needs at least 32 more; a
            // shorter string throws StringIndexOutOfBoundsException. parseUnsignedInt accepts
            // upper- or lowercase hex up to ffffffff, so any string produced by getPackageID
            // round-trips.
            packageID = packageID.substring(2);
            String p1 = packageID.substring(0, 8);
            String p2 = packageID.substring(8, 16);
            String p3 = packageID.substring(16, 24);
            String p4 = packageID.substring(24, 32);

            this.packId3 = Integer.parseUnsignedInt(p3, 16);
            this.packId4 = Integer.parseUnsignedInt(p4, 16);
            this.packId1 = Integer.parseUnsignedInt(p1, 16);
            this.packId2 = Integer.parseUnsignedInt(p2, 16);
        }

        /**
         * Parses the ID exactly as SetPackageId does and appends one dependency; duplicates are
         * not checked, so adding the same ID twice stores two entries.
         */
        public void AddDep(String packageID)
        {
            DCCacheDep dep = new DCCacheDep();
            packageID = packageID.substring(2);
            String p1 = packageID.substring(0, 8);
            String p2 = packageID.substring(8, 16);
            String p3 = packageID.substring(16, 24);
            String p4 = packageID.substring(24, 32);

            dep.packId3 = Integer.parseUnsignedInt(p3, 16);
            dep.packId4 = Integer.parseUnsignedInt(p4, 16);
            dep.packId1 = Integer.parseUnsignedInt(p1, 16);
            dep.packId2 = Integer.parseUnsignedInt(p2, 16);

            this.deps.add(dep);
        }

        /**
         * Both copies of each key get the same value here, while UnSerialize keeps whatever the
         * stream holds for each copy.
         */
        public void AddFile(int typeId, int groupId, int instanceId, int secondInstanceId)
        {
            DCCacheFile file = new DCCacheFile();
            file.typeId2 = typeId;
            file.typeId = typeId;
            file.groupId2 = groupId;
            file.groupId = groupId;
            file.instanceId2 = instanceId;
            file.instanceId = instanceId;
            file.secondInstanceId2 = secondInstanceId;
            file.secondInstanceId = secondInstanceId;
            this.files.add(file);
        }

        public void SetThumb(int typeId, int groupId, int instanceId, int secondInstanceId)
        {
            this.thumb_typeId = typeId;
            this.thumb_groupId = groupId;
            this.thumb_instanceId = instanceId;
            this.thumb_secondInstanceId = secondInstanceId;
        }

        /**
         * The fixed read order is: type, flag byte, dependency and file counts, the four ID parts,
         * the dependencies, the 10-byte block, the files, the length-prefixed name, an int, the
         * four thumbnail parts, and finally a byte count of blobs. Both counts come before the ID
         * even though their lists follow it. The lists are appended to, not cleared, so this
         * expects a freshly built item.
         */
        public void UnSerialize(DataReader in)
        {
            try
            {
                byte[] chunk = new byte[4];

                chunk = in.readChunk(4);
                this.typeId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                this.unkByte = in.readByte();

                chunk = in.readChunk(4);
                int numDeps = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                int numFiles = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.packId3 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.packId4 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.packId1 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.packId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                // Post-decrement runs the loop exactly numDeps times; a zero or negative count
                // reads no dependencies.
                while (numDeps-- > 0)
                {
                    DCCacheDep dep = new DCCacheDep();

                    chunk = in.readChunk(4);
                    dep.packId3 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    dep.packId4 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    dep.packId1 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    dep.packId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    this.deps.add(dep);
                }

                this.unknownByte10 = in.readChunk(10);

                while (numFiles-- > 0)
                {
                    DCCacheFile file = new DCCacheFile();

                    chunk = in.readChunk(4);
                    file.typeId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.groupId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    // Within each file key the second instance is stored before the instance, and
                    // this holds for both copies.
                    file.secondInstanceId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.instanceId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.typeId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.groupId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.secondInstanceId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    chunk = in.readChunk(4);
                    file.instanceId2 = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    this.files.add(file);
                }

                chunk = in.readChunk(4);
                // The length counts bytes, not characters; those bytes are turned into the name by
                // bytesToUTFString.
                int strLen = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);
                byte[] nameStr = new byte[strLen];
                nameStr = in.readChunk(strLen);
                this.packageName = com.norretor.packageeditor.core.JHelper.bytesToUTFString(nameStr);

                chunk = in.readChunk(4);
                this.unknownInt = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.thumb_typeId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.thumb_groupId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.thumb_secondInstanceId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                chunk = in.readChunk(4);
                this.thumb_instanceId = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                // The count is a signed byte, so stored values 0 to 127 read as-is, while 128 to
                // 255 read as negative and the loop reads no blobs.
                byte numIntFiles = in.readByte();

                while (numIntFiles-- > 0)
                {
                    DCCacheInternalFile file = new DCCacheInternalFile();

                    chunk = in.readChunk(4);
                    // Each blob is an int length followed by that many raw bytes, kept unparsed in
                    // DCCacheInternalFile.data.
                    int dl = com.norretor.packageeditor.core.JHelper.bytesToInt(chunk, true);

                    byte[] fileData = new byte[dl];
                    fileData = in.readChunk(dl);
                    file.data = fileData;

                    this.internalFiles.add(file);
                }
            }
            catch (Exception e)
            {
                com.norretor.packageeditor.core.JHelper.handleException(e);
            }
        }

        /**
         * Mirrors UnSerialize field for field; the dependency and file counts are taken from the
         * list sizes, so they match the entries written after them.
         */
        public void Serialize(DataWriter out)
        {
            try
            {
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.typeId, 4, true));
                out.writeByte(this.unkByte);

                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.deps.size(), 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.files.size(), 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.packId3, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.packId4, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.packId1, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.packId2, 4, true));

                for (int i = 0; i < this.deps.size(); i++)
                {
                    DCCacheDep dep = this.deps.get(i);
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(dep.packId3, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(dep.packId4, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(dep.packId1, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(dep.packId2, 4, true));
                }

                out.writeChunk(this.unknownByte10);

                for (int i = 0; i < this.files.size(); i++)
                {
                    DCCacheFile file = this.files.get(i);
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.typeId, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.groupId, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.secondInstanceId, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.instanceId, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.typeId2, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.groupId2, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.secondInstanceId2, 4, true));
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.instanceId2, 4, true));
                }

                // The length written is the UTF-8 byte length, so a name such as "é" writes 2, not
                // 1, which is what UnSerialize expects before the name bytes.
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(com.norretor.packageeditor.core.JHelper.stringToUTF8Byte(this.packageName).length, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.stringToUTF8Byte(this.packageName));

                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.unknownInt, 4, true));

                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.thumb_typeId, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.thumb_groupId, 4, true));
                out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.thumb_secondInstanceId, 4,
                        true));
                out
                        .writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(this.thumb_instanceId, 4, true));

                // The cast keeps only the low eight bits of the size; for example 300 gives 44,
                // while the loop below still writes all 300 blobs.
                out.writeByte((byte) this.internalFiles.size());

                for (int i = 0; i < this.internalFiles.size(); i++)
                {
                    DCCacheInternalFile file = this.internalFiles.get(i);
                    out.writeChunk(com.norretor.packageeditor.core.JHelper.intToBytes(file.data.length, 4, true));
                    out.writeChunk(file.data);
                }
            }
            catch (Exception e)
            {
                com.norretor.packageeditor.core.JHelper.handleException(e);
            }
        }
    }

    /**
     * One opaque length-prefixed blob from the end of a record; data must be non-null when
     * Serialize runs because its length is written.
     */
    public class DCCacheInternalFile
    {
        public byte[] data;
    }

    /**
     * One file key stored as two consecutive sets of four ints; in the stream each set runs type,
     * group, second instance, instance.
     */
    public class DCCacheFile
    {
        public int typeId;
        public int groupId;
        public int secondInstanceId;
        public int instanceId;

        public int typeId2;
        public int groupId2;
        public int secondInstanceId2;
        public int instanceId2;
    }

    /**
     * One dependency's package ID, split and ordered like the item's own packId fields.
     */
    public class DCCacheDep
    {
        public int packId3;
        public int packId4;
        public int packId1;
        public int packId2;
    }
}
