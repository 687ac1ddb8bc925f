/*
 * Holds a resource as a decoded BufferedImage. read decodes exactly the index entry's decompressed
 * size in bytes through ImageIO, and write re-encodes the current image as PNG and emits the
 * bytes. Decode failures surface as ParsingRuntimeException and encode failures as
 * WritingRuntimeException.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.core.exception.ParsingRuntimeException;
import com.norretor.packageeditor.core.exception.WritingRuntimeException;
import com.norretor.packageeditor.dbpf.Header;
import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.DataWriter;
import com.norretor.packageeditor.resources.interfaces.ImageOutputting;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Png extends Resource implements ImageOutputting {

	BufferedImage image;

	@Override
	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		Object old = this.image;
		this.image = image;
		propChangeSupp.firePropertyChange("image", old, image);
	}

	@Override
	public void read(DataReader in, Header header, IndexBlock indexBlock) {
		try {
			// The byte count comes from the index entry's decompressed size cast to int;
			// ImageIO.read returns null when no registered reader recognises the bytes, leaving
			// image null.
			image = ImageIO.read(new ByteArrayInputStream(in
					.readChunk((int) indexBlock.getDecompressedSize())));
		} catch (IOException e) {
			throw new ParsingRuntimeException(e);
		}
		// refreshAll is overridden below to do nothing, so no "all" change event follows a read of
		// this type.
		refreshAll();
	}

	@Override
	public void write(DataWriter out, Header header, IndexBlock indexBlock) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", baos);
		} catch (IOException e) {
			throw new WritingRuntimeException(e);
		}
		out.writeChunk(baos.toByteArray());
	}

	@Override
	public void refreshAll() {

	}
}
