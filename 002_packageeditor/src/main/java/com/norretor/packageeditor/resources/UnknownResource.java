/*
 * Keeps a resource's bytes as an opaque array, so a type with no parser can still be read and
 * written back unchanged.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;

public class UnknownResource extends Resource {

    byte[] data;

    @Override
    public void read(DataReader in, Header header, IndexBlock indexBlock) {
        // The length comes from the decompressed size in the index entry, so in must already yield
        // decompressed bytes; the long is cast to int.
        data = in.readChunk((int) indexBlock.getDecompressedSize());
    }

    @Override
    public void write(DataWriter out, Header header, IndexBlock indexBlock) {
        out.writeChunk(data);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        Object old = this.data;
        this.data = data;
        this.propChangeSupp.firePropertyChange("data", old, data);
    }

}
