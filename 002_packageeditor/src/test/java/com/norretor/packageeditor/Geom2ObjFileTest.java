/*
 * Builds GEOM resources byte by byte, stores each in a one-entry package and reads it back through
 * IndexIterator2, then checks the OBJ text that Geom2ObjFile makes from it.
 */
package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.dbpf2.IndexIterator2;
import com.norretor.packageeditor.resources.Geom;
import com.norretor.packageeditor.transforms.Geom2ObjFile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geom2ObjFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A format 8 vertex: position, normal, UV, tag, assignments, weights, id and tangent. */
	private static byte[] vertex(float x, float y, float z) {
		// The normal is 0 0 1 for every vertex, which is why each vn line reads the same.
		return concat(floats(x, y, z, 0, 0, 1, 0.5f, 0.5f), dwords(0, 0), floats(1, 0, 0, 0), dwords(0), floats(1, 0, 0));
	}

	private Geom read(byte[] geom) throws IOException {
		// A package with index type 0 and one GEOM entry; the first entry's resource is the parsed
		// Geom.
		File pkg = write(tmp.newFile(), 0, new Entry(GEOM, 0, 0, 1, geom));
		return (Geom) new IndexIterator2(pkg).iterator().next().getResource();
	}

	@Test
	public void writesTheMeshOfAReadGeomAsObjText() throws IOException {
		// Three mesh vertices, followed by a face list of 16-bit indices 0, 1 and 2.
		Geom mesh = read(concat(dwords(3, 0, 0, 0, 0), "GEOM".getBytes(), dwords(5, 0, 0, 0, 0, 0, 3, Geom.FORMAT_MESH, 0, 0),
				new byte[59 + 5], vertex(0, 0, 0), vertex(1, 0, 0), vertex(0, 1.5f, -2), new byte[5], dwords(3),
				new byte[] { 0, 0, 1, 0, 2, 0 }, dwords(0, 0, 0)));
		Locale locale = Locale.getDefault();
		// a locale whose decimal separator is a comma
		Locale.setDefault(Locale.GERMANY);
		try {
			String obj = new Geom2ObjFile().transform(mesh).toString();
			// OBJ counts from 1, so indices 0, 1 and 2 become 1//1, 2//2 and 3//3.
			assertEquals("v 0 0 0\nv 1 0 0\nv 0 1.5 -2\nvn 0 0 1\nvn 0 0 1\nvn 0 0 1\nf 1//1  2//2  3//3\n", obj);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aMorphIsWrittenFromItsDeltasAndHasNoUv() throws IOException {
		Geom morph = read(concat(dwords(3, 0, 0, 0, 0), "GEOM".getBytes(), dwords(5, 0, 0, 0, 0, 0, 1, Geom.FORMAT_MORPH, 0, 0),
				new byte[14 + 5], floats(0.25f, 0, 0, 0, 1, 0), dwords(0), new byte[5], dwords(3), new byte[6], dwords(0, 0, 0)));
		// The morph's single vertex is written from its delta, and its zeroed face indices all
		// point at vertex 1.
		assertEquals("v 0.25 0 0\nvn 0 1 0\nf 1//1  1//1  1//1\n", new Geom2ObjFile().transform(morph).toString());
		assertEquals(0, morph.getUV()[0].length);
	}
}
