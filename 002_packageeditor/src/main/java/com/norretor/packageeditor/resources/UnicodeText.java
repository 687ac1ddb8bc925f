/*
 * Holds a resource made of a leading integer and a UTF-16LE string, and reads and writes both in
 * the same order: the integer, a character count, then two bytes per character. The setters fire
 * property change events so listeners see edits.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.interfaces.TextInputting;
import com.norretor.packageeditor.resources.interfaces.TextOutputting;
import com.norretor.packageeditor.utility.StringUtils;

public class UnicodeText extends Resource implements TextOutputting, TextInputting {

    //the unknown number before the length value
    int unk1;
    //the wstr text
    String text;

    @Override
    public void read(DataReader in, Header header, IndexBlock indexBlock) {
        unk1 = in.readDwordInt();
        // size counts characters, not bytes; at two bytes each, a size of 5 reads 10 bytes.
        int size = in.readDwordInt();
        text = StringUtils.parseStringByCharset(in.readChunk(size * 2),
                "UTF-16LE");
    }

    @Override
    public void write(DataWriter out, Header header, IndexBlock indexBlock) {
        out.writeDwordInt(unk1);
        // length() counts UTF-16 code units, the same count read expects, so "Hi" writes 2
        // followed by 4 bytes.
        out.writeDwordInt(text.length());
        out.writeChunk(StringUtils.writeStringByCharset(text, "UTF-16LE"));
    }

    public int getUnk1() {
        return unk1;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setUnk1(int unk1) {
        Object old = this.unk1;
        this.unk1 = unk1;
        this.propChangeSupp.firePropertyChange("leading", old, unk1);
    }

    @Override
    public void setText(String text) {
        Object old = this.text;
        this.text = text;
        this.propChangeSupp.firePropertyChange("text", old, text);
    }

}
