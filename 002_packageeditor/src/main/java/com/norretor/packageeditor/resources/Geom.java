/*
 * Parses a GEOM resource that follows the inherited scenegraph data: a header, an optional
 * embedded block, a vertex array whose record layout is picked by format, triangle indices, bone
 * hashes and a list of Tgi64 references. format drives both how read consumes bytes and which
 * array the getters return. Format 3 fills vertexData3 with morph deltas, and 6, 7 and 8 fill
 * vertexData6, vertexData7 and vertexData8; any other value is read as format 8. getVertices,
 * getNormals and getUV turn the current array into per-vertex rows. Setters fire property change
 * events through propChangeSupp with the old and new value, and write emits the inherited data,
 * the tag and the version.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf2.Tgi64;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.interfaces.Scenegraph;

/**
 * Reader, writer and class for using a DBPF Geom file
 */
public class Geom extends Scenegraph
{

    /**
     * These are public static but not final, so assigning to one changes how every Geom parses and
     * which branch the getters take.
     */
    public static int FORMAT_MORPH = 3;
    public static int FORMAT_HAIR = 6;
    public static int FORMAT_TAGMESH = 7;
    public static int FORMAT_MESH = 8;

    
    int version;
    long embeddedID;
    int unk1, unk2;
    /**
     * Held as a long but compared against the int constants, which Java widens to long, so a
     * format of 8L equals FORMAT_MESH.
     */
    long format; // MESH=8,
    // HAIR=6,
    // TAGMESH=7,
    // MORPH=3
    int unk3, unk4;
    byte[] mtnfData;
    byte[] unkBlock, unkBlock2;
    //Vertex data; 1st struct for morphs, the others for non morphs
    MorphDeltaData[] vertexData3;
    /**
     * read fills only one of vertexData3 and the three arrays here, the one matching format; the
     * others keep their previous value, which is null on a new object.
     */
    VertexData6[] vertexData6;
    VertexData7[] vertexData7;
    VertexData8[] vertexData8;
    byte[] unkBlock3;
    /**
     * One row per triangle, holding three vertex indices.
     */
    int[][] faceIndex;
    long tailVersion;
    long[] boneHashArray;
    Tgi64[] references;


    @Override
    public void read(DataReader in, Header header, IndexBlock indexBlock)
    {
        // The inherited scenegraph data is consumed first, so the stream is positioned at the GEOM
        // tag when this method continues.
        super.read(in, header, indexBlock);
        in.readDwordInt(); // "GEOM"
        this.version = in.readDwordInt();
        // These two values are read only to advance the stream and are not kept.
        in.readDwordLong();
        in.readDwordInt();
        this.embeddedID = in.readDwordLong();
        // The length prefix and block are present only when embeddedID is nonzero; with zero,
        // mtnfData keeps its previous value and the next int is read as unk1.
        if (this.embeddedID != 0)
        {
            int len = in.readDwordInt();
            this.mtnfData = in.readChunk(len);
        }
        this.unk1 = in.readDwordInt();
        this.unk2 = in.readDwordInt();
        // Number of vertex records to read below; each record's size depends on format, so reading
        // with the wrong format misaligns every field after it.
        int numVerts = in.readDwordInt();
        this.format = in.readDwordLong();
        this.unk3 = in.readDwordInt();
        this.unk4 = in.readDwordInt();

        // size of the unknown block depends on the format
        if (this.format == FORMAT_MORPH)
        {
            this.unkBlock = in.readChunk(14);
        }
        else if (this.format == FORMAT_HAIR)// hair
        {
            this.unkBlock = in.readChunk(41);
        }
        else if (this.format == FORMAT_TAGMESH)
        {
            this.unkBlock = in.readChunk(50);
        }
        else
        {
            // Any format other than 3, 6 or 7 takes 59 bytes here, the same branch as a mesh.
            this.unkBlock = in.readChunk(59);
        }

        this.unkBlock2 = in.readChunk(5);
        // Next is vertex data, vary widely depending on format

        if (this.format == FORMAT_MORPH) // morph
        {
            // Morph records carry position and normal deltas plus a vertex id but no UV, so getUV
            // returns its placeholder for this format.
            this.vertexData3 = new MorphDeltaData[numVerts];
            for (int i = 0; i < numVerts; i++)
            {
                MorphDeltaData v = new MorphDeltaData();
                v.read(in);
                this.vertexData3[i] = v;
            }
        }
        else if (this.format == FORMAT_TAGMESH)
        {
            this.vertexData7 = new VertexData7[numVerts];
            for (int i = 0; i < numVerts; i++)
            {
                VertexData7 v = new VertexData7();
                v.read(in);
                this.vertexData7[i] = v;
            }
        }
        else if (this.format == FORMAT_HAIR)
        {
            this.vertexData6 = new VertexData6[numVerts];
            for (int i = 0; i < numVerts; i++)
            {
                VertexData6 v = new VertexData6();
                v.read(in);
                this.vertexData6[i] = v;
            }
        }
        else
        {
            // Every format other than 3, 6 and 7, not only 8, is read with the VertexData8 layout.
            this.vertexData8 = new VertexData8[numVerts];
            for (int i = 0; i < numVerts; i++)
            {
                VertexData8 v = new VertexData8();
                v.read(in);
                this.vertexData8[i] = v;
            }
        }

        this.unkBlock3 = in.readChunk(5);

        int numFacePoints = in.readDwordInt();

        // Integer division groups the indices into triangles: 9 points gives 3 faces, while 10
        // points also gives 3 faces and only 9 indices are read before tailVersion.
        this.faceIndex = new int[numFacePoints / 3][3];
        for (int i = 0; i < numFacePoints / 3; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                // Each index is read with readWordInt, unlike the counts around it, which use
                // readDwordInt.
                this.faceIndex[i][j] = in.readWordInt();
            }
        }

        this.tailVersion = in.readDwordLong();
        // A zero count gives an empty array rather than null.
        int hashCount = in.readDwordInt();
        this.boneHashArray = new long[hashCount];
        for (int i = 0; i < this.boneHashArray.length; i++)
        {
            this.boneHashArray[i] = in.readDwordLong();
        }

        int refCount = in.readDwordInt();
        this.references = new Tgi64[refCount];
        for (int i = 0; i < refCount; i++)
        {
            // Each reference is four successive readDwordLong values, taken as type, group,
            // instance and high instance.
            Tgi64 tgi = new Tgi64();
            tgi.setType(in.readDwordLong());
            tgi.setGroup(in.readDwordLong());
            tgi.setInstance(in.readDwordLong());
            tgi.setInstanceHigh(in.readDwordLong());
            this.references[i] = tgi;
        }

        // refreshAll runs last, after every field has been parsed.
        refreshAll();
    }

    public Tgi64[] getReferences()
    {
        return references;
    }

    public void setReferences(Tgi64[] references)
    {
        this.references = references;
    }

    @Override
    public void write(DataWriter out, Header header, IndexBlock indexBlock)
    {
        // Output starts in the same order read consumes: inherited data, then the four-character
        // tag, then version.
        super.write(out, header, indexBlock);
        out.writeFixedString("GEOM", 4);
        out.writeDwordInt(this.version);
    }

    /**
     * Morph record: three position-delta floats, three normal-delta floats, then a vertId, read in
     * that order.
     */
    public class MorphDeltaData
    {
        public float[] vert_delta;
        public float[] norm_delta;
        public long vertId;

        public MorphDeltaData()
        {
            this.vert_delta = new float[3];
            this.norm_delta = new float[3];
        }

        public void read(DataReader in)
        {
            this.vert_delta[0] = in.readFloat();
            this.vert_delta[1] = in.readFloat();
            this.vert_delta[2] = in.readFloat();

            this.norm_delta[0] = in.readFloat();
            this.norm_delta[1] = in.readFloat();
            this.norm_delta[2] = in.readFloat();
            this.vertId = in.readDwordLong();
        }
    }

    @Override
    public ScenegraphHeader getScenegraphHeader()
    {
        return this.scenegraphHeader;
    }

    @Override
    public void setScenegraphHeader(ScenegraphHeader scenegraphHeader)
    {
        ScenegraphHeader old = this.scenegraphHeader;
        this.scenegraphHeader = scenegraphHeader;
        this.propChangeSupp.firePropertyChange("scenegraphHeader", old, scenegraphHeader);
    }

    public long getEmbeddedID()
    {
        return embeddedID;
    }

    public long getFormat()
    {
        return format;
    }

    /**
     * Both branches replace the {{}, {}} placeholder. Each row is then set to the record's own
     * array, so the result shares storage with the vertex records and editing a row edits the
     * model; for format 3 the rows are position deltas.
     */
    public float[][] getVertices()
    {
        float[][] vertices = {{}, {}};
        if (this.format == FORMAT_MORPH)
        {
            vertices = new float[getVertexData3().length][3];
            for (int i = 0; i < vertices.length; i++)
            {
                vertices[i] = getVertexData3()[i].vert_delta;
            }
        }
        else
        {
            VertexData6[] vertexData = getNonMorphVertexData();
            vertices = new float[vertexData.length][3];
            for (int i = 0; i < vertices.length; i++)
            {
                vertices[i] = vertexData[i].vertex;
            }
        }
        return vertices;
    }

    /**
     * Works like getVertices, but with normals, or normal deltas for format 3; the rows likewise
     * share storage with the vertex records.
     */
    public float[][] getNormals()
    {
        float[][] normals = {{}, {}};
        if (this.format == FORMAT_MORPH)
        {
            normals = new float[getVertexData3().length][3];
            for (int i = 0; i < normals.length; i++)
            {
                normals[i] = getVertexData3()[i].norm_delta;
            }
        }
        else
        {
            VertexData6[] vertexData = getNonMorphVertexData();
            normals = new float[vertexData.length][3];
            for (int i = 0; i < normals.length; i++)
            {
                normals[i] = vertexData[i].normals;
            }
        }
        return normals;
    }

    /**
     * For format 3 the placeholder is returned: an array of two empty rows. Otherwise each row
     * becomes the record's two-element UV array, so rows have length 2 despite the [3] allocation.
     */
    public float[][] getUV()
    {
        float[][] uv = {{}, {}};
        if (this.format != FORMAT_MORPH)
        {
            VertexData6[] vertexData = getNonMorphVertexData();
            uv = new float[vertexData.length][3];
            for (int i = 0; i < uv.length; i++)
            {
                uv[i] = vertexData[i].UV;
            }
        }

        return uv;
    }
    
    /**
     * This works because VertexData7 and VertexData8 extend VertexData6 and Java arrays are
     * covariant, so any of the three arrays can be returned as VertexData6[]. It returns null for
     * any format other than 6, 7 and 8.
     */
    private VertexData6[] getNonMorphVertexData()
    {
        VertexData6[] vertexData = null;
        if (this.format == FORMAT_TAGMESH)
        {
            vertexData = getVertexData7();
        }
        else if (this.format == FORMAT_MESH)
        {
            vertexData = getVertexData8();
        }
        else if (this.format == FORMAT_HAIR)
        {
            vertexData = getVertexData6();
        }
        return vertexData;
    }

    public MorphDeltaData[] getVertexData3()
    {
        return vertexData3;
    }

    public VertexData7[] getVertexData7()
    {
        return vertexData7;
    }

    public VertexData8[] getVertexData8()
    {
        return vertexData8;
    }

    public int[][] getFaceIndex()
    {
        return faceIndex;
    }

    /**
     * Like the other setters, this saves the old value, assigns the new one, then fires a change
     * named after the field, so listeners receive both values.
     */
    public void setEmbeddedID(long embeddedID)
    {
        long old = this.embeddedID;
        this.embeddedID = embeddedID;
        this.propChangeSupp.firePropertyChange("embeddedID", old, embeddedID);
    }

    /**
     * Changing format does not convert the existing vertex arrays; the getters simply switch to
     * whichever array matches the new value.
     */
    public void setFormat(long format)
    {
        long old = this.format;
        this.format = format;
        this.propChangeSupp.firePropertyChange("format", old, format);
    }

    public void setVertexData3(MorphDeltaData[] vertexData3)
    {
        MorphDeltaData[] old = this.vertexData3;
        this.vertexData3 = vertexData3;
        this.propChangeSupp.firePropertyChange("vertexData3", old, vertexData3);

    }

    public void setVertexData7(VertexData7[] vertexData7)
    {
        VertexData7[] old = this.vertexData7;
        this.vertexData7 = vertexData7;
        this.propChangeSupp.firePropertyChange("vertexData7", old, vertexData7);
    }

    public void setVertexData8(VertexData8[] vertexData8)
    {
        VertexData8[] old = this.vertexData8;
        this.vertexData8 = vertexData8;
        this.propChangeSupp.firePropertyChange("vertexData8", old, vertexData8);
    }

    public void setFaceIndex(int[][] faceIndex)
    {
        int[][] old = this.faceIndex;
        this.faceIndex = faceIndex;
        this.propChangeSupp.firePropertyChange("faceIndex", old, faceIndex);
    }

    /**
     * Layout for format 6, read in this order: position, normal, two UV floats, an assignments
     * value, four weights, then a tangent.
     */
    public class VertexData6
    {
        public float[] vertex;
        public float[] normals;
        public float[] UV;
        public long assignments;
        public float[] weights;
        public float[] tangent;

        public VertexData6()
        {
            this.vertex = new float[3];
            this.normals = new float[3];
            this.UV = new float[2];
            this.weights = new float[4];
            this.tangent = new float[3];
        }

        public void read(DataReader in)
        {
            this.vertex[0] = in.readFloat();
            this.vertex[1] = in.readFloat();
            this.vertex[2] = in.readFloat();

            this.normals[0] = in.readFloat();
            this.normals[1] = in.readFloat();
            this.normals[2] = in.readFloat();

            this.UV[0] = in.readFloat();
            this.UV[1] = in.readFloat();

            this.assignments = in.readDwordLong();

            this.weights[0] = in.readFloat();
            this.weights[1] = in.readFloat();
            this.weights[2] = in.readFloat();
            this.weights[3] = in.readFloat();

            this.tangent[0] = in.readFloat();
            this.tangent[1] = in.readFloat();
            this.tangent[2] = in.readFloat();
        }
    }

    /**
     * Adds vertId, which sits between weights and tangent in the stream. read is fully overridden
     * rather than calling super because the new field falls in the middle of the record.
     */
    public class VertexData7 extends VertexData6
    {
        public long vertId;

        @Override
        public void read(DataReader in)
        {
            this.vertex[0] = in.readFloat();
            this.vertex[1] = in.readFloat();
            this.vertex[2] = in.readFloat();
            this.normals[0] = in.readFloat();
            this.normals[1] = in.readFloat();
            this.normals[2] = in.readFloat();
            this.UV[0] = in.readFloat();
            this.UV[1] = in.readFloat();

            // Notice no tag value on tag meshes
            this.assignments = in.readDwordLong();

            this.weights[0] = in.readFloat();
            this.weights[1] = in.readFloat();
            this.weights[2] = in.readFloat();
            this.weights[3] = in.readFloat();
            this.vertId = in.readDwordLong();
            this.tangent[0] = in.readFloat();
            this.tangent[1] = in.readFloat();
            this.tangent[2] = in.readFloat();
        }
    }

    /**
     * Adds tagval right after the UV floats and before assignments, and keeps vertId from
     * VertexData7 between the weights and the tangent.
     */
    public class VertexData8 extends VertexData7
    {
        public long tagval;

        @Override
        public void read(DataReader in)
        {
            this.vertex[0] = in.readFloat();
            this.vertex[1] = in.readFloat();
            this.vertex[2] = in.readFloat();
            this.normals[0] = in.readFloat();
            this.normals[1] = in.readFloat();
            this.normals[2] = in.readFloat();
            this.UV[0] = in.readFloat();
            this.UV[1] = in.readFloat();
            this.tagval = in.readDwordLong();

            this.assignments = in.readDwordLong();

            this.weights[0] = in.readFloat();
            this.weights[1] = in.readFloat();
            this.weights[2] = in.readFloat();
            this.weights[3] = in.readFloat();
            this.vertId = in.readDwordLong();

            this.tangent[0] = in.readFloat();
            this.tangent[1] = in.readFloat();
            this.tangent[2] = in.readFloat();
        }
    }

    public VertexData6[] getVertexData6()
    {
        return vertexData6;
    }

    public void setVertexData6(VertexData6[] vertexData6)
    {
        VertexData6[] old = this.vertexData6;
        this.vertexData6 = vertexData6;
        this.propChangeSupp.firePropertyChange("vertexData6", old, vertexData6);
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        int old = this.version;
        this.version = version;
        this.propChangeSupp.firePropertyChange("version", old, version);
    }
}
