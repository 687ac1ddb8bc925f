/*
 * Indexes the resources of a list of package files into an in-memory HSQLDB table, one row per
 * resource, and answers lookups against it. The constructor opens the connection, recreates the
 * table and prepares the insert. populate then walks each file's index entries through
 * IndexIterator2, inserting a row per entry and updating progress. Queries build a WHERE clause
 * from a Tgi64SearchKey and turn rows either into ResourceLookupPack objects, which reread only
 * the file header, or into fully read and decompressed Resource objects. The file column of a row
 * is a position in the list given to the last populate call.
 */
package com.norretor.packageeditor.resourcetable;

import com.norretor.packageeditor.core.LogFacade;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.Header2;
import com.norretor.packageeditor.dbpf2.IndexBlock2;
import com.norretor.packageeditor.dbpf2.IndexIterator2;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.dbpf2.Tgi64SearchKey;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.Decompressor;
import com.norretor.packageeditor.fileio.FileDataReader;
import com.norretor.packageeditor.resources.Resource;
import com.norretor.packageeditor.resources.ResourceFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class ResourceTable {
    /**
     * Upper bound on packs built by getResourcePacks; matching rows beyond it are dropped without
     * notice.
     */
    private static final int MAX_RETURNED_RECORDS = 75000;
    /**
     * These names build the table, the insert and the search clauses and are used to read result
     * columns, so a change here applies to all of them.
     */
    public static String COL_FILE = "file";
    public static String COL_VERSION_MAJOR = "versionMajor";
    public static String COL_VERSION_MINOR = "versionMinor";
    public static String COL_TYPE = "typeId";
    public static String COL_GROUP = "groupId";
    public static String COL_INSTANCE_HI = "instanceHi";
    public static String COL_INSTANCE = "instanceLo";
    public static String COL_OFFSET = "offset";
    public static String COL_SIZE = "size";
    public static String COL_COMPRESSED = "compressed";
    public static String COL_DECOMPRESSED_SIZE = "decompressedSize";
    /**
     * Connection to the named in-memory database; another ResourceTable in the same JVM opens the
     * same database, and its rebuildTable drops this table's rows.
     */
    Connection c;
    /**
     * Insert prepared once and reused for every row; indexNew locks on it while setting its
     * parameters.
     */
    PreparedStatement indexNewQuery;
    /**
     * The file column of each row indexes into this list, so it must be the list that populate saw
     * when inserting.
     */
    private List<File> resourcePath;
    private int progress;
    private String currentFile = "";

    /**
     * Builds an empty table and fills it from filePath; a SQLException from populate is rethrown
     * unchecked.
     */
    public ResourceTable(List<File> filePath) {
        this();
        try {
            this.populate(filePath);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * If the HSQLDB driver class cannot be loaded, the error is logged and the constructor
     * returns, leaving c and indexNewQuery null.
     */
    public ResourceTable() {
            try {
                Class.forName("org.hsqldb.jdbcDriver");
            } catch (Exception e) {
                LogFacade.getLogger(this).log(Level.SEVERE,
                        "ERROR: failed to load HSQLDB JDBC driver.",
                        e);
                return;
            }
        try {
            c = DriverManager.getConnection("jdbc:hsqldb:mem:resourcetable",
                    "sa", "");
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

        // The table has to exist before the insert is prepared, since HSQLDB resolves the table
        // name when it prepares a statement.
        rebuildTable();
        try {
            indexNewQuery = c.prepareStatement("insert into resources ("
                    + COL_FILE + ", "
                    + COL_VERSION_MAJOR + ", "
                    + COL_VERSION_MINOR + ", "
                    + COL_TYPE + ", "
                    + COL_GROUP + ", "
                    + COL_INSTANCE_HI + ", "
                    + COL_INSTANCE + ", "
                    + COL_OFFSET + ", "
                    + COL_SIZE + ", "
                    + COL_COMPRESSED + ", "
                    + COL_DECOMPRESSED_SIZE
                    + ")"
                    + "values ("
                    + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Drops the table with all its rows and creates it empty again; the id, offset and size
     * columns are bigint so long values fit.
     */
    public void rebuildTable() {
        try {
            PreparedStatement ps = c.prepareStatement(
                    "drop table if exists resources");
            ps.execute();
            ps = c.prepareStatement("create table "
                    + "resources("
                    + COL_FILE + " integer, "
                    + COL_VERSION_MAJOR + " integer, "
                    + COL_VERSION_MINOR + " integer, "
                    + COL_TYPE + " bigint, "
                    + COL_GROUP + " bigint,"
                    + COL_INSTANCE_HI + " bigint,"
                    + COL_INSTANCE + " bigint, "
                    + COL_OFFSET + " bigint, "
                    + COL_SIZE + " bigint, "
                    + COL_COMPRESSED + " boolean, "
                    + COL_DECOMPRESSED_SIZE + " bigint"
                    + ")");
            // set up new table
            ps.execute();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Rows already in the table are kept, and their file indexes then point into this new list.
     * progress runs from 0 to 100. Each file gets a share equal to its length() over the
     * total. Example: shares of 3 and 1 give 0.75 and 0.25, and halfway through the first file
     * progress is (0 + 0.5 * 0.75) * 100 = 37.
     */
    public void populate(List<File> resourcePath) throws SQLException {
        this.resourcePath = resourcePath;
        // If every file is empty this stays 0, each share becomes NaN, and the int cast turns
        // progress into 0.
        float totalFileSize = 0;
        for (int i = 0; i < resourcePath.size(); i++) {
            File f = resourcePath.get(i);
            totalFileSize += f.length();
        }
        long fileProgress = 0;
        // Fraction of the total bytes covered by finished files; for lengths 3 and 1 it is 0 while
        // the first file runs and 0.75 once it is done.
        float filePercentComplete = 0f;
        for (int i = 0; i < resourcePath.size(); i++) {
            File f = resourcePath.get(i);
            currentFile = f.getName();
            float thisFileMultiplier = (f.length() / totalFileSize);
            try {
                // A ParsingRuntimeException from opening or iterating the file skips its remaining
                // entries; rows already inserted from it stay in the table.
                IndexIterator2 indexList = new IndexIterator2(f);
                float resourceUpTo = 0;
                for (ResourceLookupPack listItem : indexList) {
                    indexNew(listItem.getIndexBlock(), listItem.getHeader(), i,
                            listItem.getIndexBlock().isCompressed(),
                            listItem.getIndexBlock().getDecompressedSize());
                    resourceUpTo++;
                    // The file's share is scaled by the fraction of its entries done so far: entry
                    // 1 of 4 in a file with share 0.25, after 0.75 of completed bytes, gives (0.75
                    // + 0.25 * 0.25) * 100 = 81.
                    progress =
                            (int) ((filePercentComplete + (resourceUpTo
                                    / indexList.size())
                                    * thisFileMultiplier) * 100f);
                }
                indexList.releaseFile();

            } catch (ParsingRuntimeException ex) {
                // files that cannot be parsed are skipped
            }
            // The file's length is counted even when parsing failed, so progress still lands on
            // the next file's starting point.
            fileProgress += f.length();
            filePercentComplete = (float) fileProgress
                    / (float) totalFileSize;
        }
    }

    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * Builds a search key from all four parts of tgi and returns the first matching pack in the
     * order the database yields rows, or null when none match; every matching row still has its
     * file header read.
     */
    public ResourceLookupPack getExactMatchResourcePack(Tgi64 tgi) throws
            FileNotFoundException, IOException {
        Tgi64SearchKey tgisk = new Tgi64SearchKey(tgi.getType(),
                tgi.getGroup(), tgi.getInstance(), tgi.getInstanceHigh());
        ResultSet results = getResourceResults(tgisk);
        if (results != null) {
            List<ResourceLookupPack> l = getResourcePacks(results);
            if (l.size() > 0) {
                return l.get(0);
            }
        }
        return null;
    }

    public Map<IndexBlock, Resource> getResources(
            Tgi64SearchKey tgi) throws
            FileNotFoundException, IOException {
        ResultSet results = getResourceResults(tgi);
        if (results != null) {
            return getResources(results);
        }
        return new HashMap<>(0);
    }

    /**
     * Returns lookup packs for the matching rows without reading resource data, capped at
     * MAX_RETURNED_RECORDS.
     */
    public List<ResourceLookupPack> getResourcePacks(
            Tgi64SearchKey tgi) throws
            IOException {
        ResultSet results = getResourceResults(tgi);
        if (results != null) {
            return getResourcePacks(results);
        }
        return new ArrayList<>(0);
    }

    public ResultSet getResourceResults(
            Tgi64SearchKey tgi) throws IOException {
        // Each enabled part adds "column=value and ", and the trailing true closes the last and;
        // with no parts enabled every row matches. A key searching type 5 only gives "select *
        // from resources where typeId=5 and  true".
        StringBuffer sb = new StringBuffer();
        sb.append("select * from resources where ");
        if (tgi.isSearchType()) {
            sb.append(COL_TYPE);
            sb.append("=");
            sb.append(tgi.getType());
            sb.append(" and ");
        }
        if (tgi.isSearchInstanceHigh()) {
            sb.append(COL_INSTANCE_HI);
            sb.append("=");
            sb.append(tgi.getInstanceHigh());
            sb.append(" and ");
        }
        if (tgi.isSearchInstance()) {
            sb.append(COL_INSTANCE);
            sb.append("=");
            sb.append(tgi.getInstance());
            sb.append(" and ");
        }
        if (tgi.isSearchGroup()) {
            sb.append(COL_GROUP);
            sb.append("=");
            sb.append(tgi.getGroup());
            sb.append(" and ");
        }
        sb.append(" true");
        try {
            // The statement stays open with the returned ResultSet; the private readers close it
            // through results.getStatement() once they have consumed the rows.
            PreparedStatement ps = c.prepareStatement(sb.toString());
            return ps.executeQuery();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Runs caller-supplied SQL as is; the caller owns the returned ResultSet and its statement.
     */
    public ResultSet getResourceResults(String query) throws IOException {
        try {
            PreparedStatement ps = c.prepareStatement(query);
            return ps.executeQuery();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads and decompresses every matching resource from its source file. This opens and closes
     * the file once for the header and once for the data on every row.
     */
    private Map<IndexBlock, Resource> getResources(
            ResultSet results) throws
            FileNotFoundException, IOException {
        Map<IndexBlock, Resource> hm = new HashMap<>();
        try {
            while (results.next()) {
                Tgi64 tgi = new Tgi64();
                tgi.setType(results.getLong(COL_TYPE));
                tgi.setInstanceHigh(results.getLong(COL_INSTANCE_HI));
                tgi.setInstance(results.getLong(COL_INSTANCE));
                tgi.setGroup(results.getLong(COL_GROUP));
                // The row is turned back into an IndexBlock2 carrying the stored location and
                // sizes, which seekAndDecompress uses to find and expand the data.
                IndexBlock ib = new IndexBlock2();
                ib.setTgih(tgi);
                ib.setSize(results.getLong(COL_SIZE));
                ib.setLocation(results.getLong(COL_OFFSET));
                ib.setDecompressedSize(results.getLong(COL_DECOMPRESSED_SIZE));
                boolean isCompressed = results.getBoolean(COL_COMPRESSED);
                File sourceFile = resourcePath.get(results.getInt(COL_FILE));
                Header header = new Header2();
                FileDataReader headerIn = new FileDataReader(sourceFile);
                header.read(headerIn);
                headerIn.close();
                DataReader in = Decompressor.seekAndDecompress(
                        new FileDataReader(sourceFile), isCompressed, ib);
                // The resource class is chosen from the type id, and read gets the decompressed
                // stream, the header and the index entry.
                Resource res = ResourceFactory.getEmptyResource(ib.getType());
                res.read(in, header, ib);
                // Only a FileDataReader result is closed here; any other reader type is not
                // closed.
                if (in instanceof FileDataReader)
                    ((FileDataReader) in).close();
                // the resource now holds decompressed data
                ib.setSize(results.getLong(COL_DECOMPRESSED_SIZE));
                hm.put(ib, res);
            }
            // Closing the statement also closes its ResultSet, so results cannot be read again
            // afterwards.
            results.getStatement().close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return hm;
    }

    private List<ResourceLookupPack> getResourcePacks(
            ResultSet results) throws
            FileNotFoundException, IOException {
        List<ResourceLookupPack> packs = new ArrayList<>();
        int i = 0;
        try {
            // next() runs before the count check, so on reaching the cap the cursor moves one row
            // further before the loop ends; that row is not used.
            while (results.next() && i < MAX_RETURNED_RECORDS) {
                Tgi64 tgi = new Tgi64();
                tgi.setType(results.getLong(COL_TYPE));
                tgi.setInstanceHigh(results.getLong(COL_INSTANCE_HI));
                tgi.setInstance(results.getLong(COL_INSTANCE));
                tgi.setGroup(results.getLong(COL_GROUP));
                IndexBlock ib = new IndexBlock2();
                ib.setTgih(tgi);
                ib.setSize(results.getLong(COL_SIZE));
                ib.setDecompressedSize(results.getLong(COL_DECOMPRESSED_SIZE));
                ib.setLocation(results.getLong(COL_OFFSET));
                boolean isCompressed = results.getBoolean(COL_COMPRESSED);
                // The compressed flag is stored on the IndexBlock, since the pack carries no
                // separate flag.
                ib.setCompressed(isCompressed);
                File sourceFile = resourcePath.get(results.getInt(COL_FILE));
                Header header = new Header2();
                // Each row opens its source file just to read the header; no resource bytes are
                // read.
                FileDataReader headerIn = new FileDataReader(sourceFile);
                header.read(headerIn);
                headerIn.close();
                ResourceLookupPack rlp = new ResourceLookupPack(sourceFile,
                        header, ib);
                packs.add(rlp);
                i++;
            }
            results.getStatement().close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return packs;
    }

    /**
     * Parameter positions 1 to 11 follow the column order of the insert, from file index to
     * decompressed size; the lock keeps two callers from mixing their parameters on the shared
     * statement.
     */
    private void indexNew(IndexBlock curr, Header head, int fileId,
            boolean isCompressed,
            long uncompressedsize) throws SQLException {
        synchronized (indexNewQuery) {
            indexNewQuery.setInt(1, fileId);
            indexNewQuery.setLong(2, head.getVersionMajor());
            indexNewQuery.setLong(3, head.getVersionMinor());
            indexNewQuery.setLong(4, curr.getType());
            indexNewQuery.setLong(5, curr.getGroup());
            indexNewQuery.setLong(6, curr.getInstanceHigh());
            indexNewQuery.setLong(7, curr.getInstance());
            indexNewQuery.setLong(8, curr.getLocation());
            indexNewQuery.setLong(9, curr.getSize());
            indexNewQuery.setBoolean(10, isCompressed);
            indexNewQuery.setLong(11, uncompressedsize);
            indexNewQuery.execute();
        }
    }

}
