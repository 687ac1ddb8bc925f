/*
 * Base for resources that begin with a ScenegraphHeader and that subclasses extend. read replaces
 * the held header with a fresh one parsed from the stream, and write emits whichever header is
 * held.
 */
package com.norretor.packageeditor.resources.interfaces;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.Resource;
import com.norretor.packageeditor.resources.ScenegraphHeader;

public abstract class Scenegraph extends Resource {

    protected ScenegraphHeader scenegraphHeader;

    public ScenegraphHeader getScenegraphHeader() {
        return scenegraphHeader;
    }

    /**
     * No property change event is fired for this replacement.
     */
    public void setScenegraphHeader(ScenegraphHeader header) {
        this.scenegraphHeader = header;
    }

    @Override
    public void read(DataReader in, Header header, IndexBlock indexBlock) {
        scenegraphHeader = new ScenegraphHeader();
        scenegraphHeader.read(in, header, indexBlock);
    }

    @Override
    public void write(DataWriter out, Header header, IndexBlock indexBlock) {
        // scenegraphHeader must have been set by read or setScenegraphHeader first; otherwise it
        // is null here.
        scenegraphHeader.write(out, header, indexBlock);
    }
}
