package com.norretor.packageeditor.sims3pack;

import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.sims3pack.marshall.PackagedFile;
import com.norretor.packageeditor.sims3pack.marshall.Sims3Package;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * A .Sims3Pack archive: a length-prefixed "TS3Pack" signature, a version word, a length-prefixed
 * XML manifest, then the archive section holding the packed files. The reader stays open after
 * read, so entries are fetched from it on demand.
 */
public class Sims3Pack {

    private DataReader in;
    private long archiveStart;
    private Sims3Package contents;

    public void read(DataReader in) throws IOException {
        this.in = in;
        in.readLengthString(); // "TS3Pack"
        in.readWordInt(); // 0x0101
        byte[] manifest = in.readChunk(in.readDwordInt());
        archiveStart = in.getFilePointer();
        try {
            contents = (Sims3Package) JAXBContext.newInstance(Sims3Package.class).createUnmarshaller()
                    .unmarshal(new ByteArrayInputStream(manifest));
        } catch (JAXBException e) {
            throw new IOException(e);
        }
    }

    public Sims3Package getContents() {
        return contents;
    }

    public byte[] getPackedFileByteArray(PackagedFile packagedFile) {
        in.seek(archiveStart + packagedFile.getOffset());
        return in.readChunk(packagedFile.getLength().intValue());
    }

    /**
     * Replaces any existing file, so it holds exactly the entry's bytes.
     */
    public void extractPackedFile(PackagedFile packagedFile, File out) throws IOException {
        Files.write(out.toPath(), getPackedFileByteArray(packagedFile));
    }
}
