/*
 * Turns a Geom resource into Wavefront OBJ text held in memory. It writes a v line for each
 * vertex, then a vn line for each normal, then an f line for each triangle in v//vn form. The text
 * is encoded with the platform default charset.
 */
package com.norretor.packageeditor.transforms;

import com.norretor.packageeditor.resources.Geom;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Geom2ObjFile implements ResourceTransformer<Geom, ByteArrayOutputStream> {

	@Override
	public ByteArrayOutputStream transform(Geom resource) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(baos));
			// OBJ numbers take a decimal point, so the format does not follow the default locale.
			DecimalFormat decimal = new DecimalFormat("0.#####", DecimalFormatSymbols.getInstance(Locale.ROOT));
			for (int i = 0; i < resource.getVertices().length; i++) {
				float[] vertex = resource.getVertices()[i];
				out.write("v " + decimal.format(vertex[0]) + " " + decimal.format(vertex[1]) + " " + decimal.format(vertex[2]) + "\n");
			}
			for (int i = 0; i < resource.getNormals().length; i++) {
				float[] normal = resource.getNormals()[i];
				out.write("vn " + decimal.format(normal[0]) + " " + decimal.format(normal[1]) + " " + decimal.format(normal[2]) + "\n");
			}
			// OBJ indices are 1-based; each vertex reuses its own normal
			for (int i = 0; i < resource.getFaceIndex().length; i++) {
				// The first three indices of each face row become one triangle, so index 0 is
				// written as 1//1 and index 5 as 6//6.
				out.write("f " + (resource.getFaceIndex()[i][0]+1) + "//" + (resource.getFaceIndex()[i][0]+1) + " ");
				out.write(" " + (resource.getFaceIndex()[i][1]+1) + "//" + (resource.getFaceIndex()[i][1]+1) + " ");
				out.write(" " + (resource.getFaceIndex()[i][2]+1) + "//" + (resource.getFaceIndex()[i][2]+1) + "\n");
			}
			// Closing flushes the BufferedWriter into baos, and without it the returned stream
			// could be empty or partial.
			out.close();
		} catch (IOException e) {
			// After a write error the stream is still returned, holding whatever reached it before
			// the failure.
			e.printStackTrace();
		}
		return baos;
	}
}
