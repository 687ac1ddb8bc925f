package com.norretor.packageeditor;

import static com.norretor.packageeditor.TestPackages.*;
import static org.junit.Assert.*;

import com.norretor.packageeditor.dbpf2.IndexIterator2;
import com.norretor.packageeditor.resources.Geom;
import com.norretor.packageeditor.transforms.Geom2ObjFile;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Geom2ObjFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A format 8 vertex: position, normal, UV, tag, assignments, weights, id and tangent. */
	private static byte[] vertex(float x, float y, float z) {
		return concat(floats(x, y, z, 0, 0, 1, 0.5f, 0.5f), dwords(0, 0), floats(1, 0, 0, 0), dwords(0), floats(1, 0, 0));
	}

	@Test
	public void writesTheMeshOfAReadGeomAsObjText() throws IOException {
		byte[] geom = concat(dwords(3, 0, 0, 0, 0), "GEOM".getBytes(), dwords(5, 0, 0, 0, 0, 0, 3, Geom.FORMAT_MESH, 0, 0),
				new byte[59 + 5], vertex(0, 0, 0), vertex(1, 0, 0), vertex(0, 1.5f, -2), new byte[5], dwords(3),
				new byte[] { 0, 0, 1, 0, 2, 0 }, dwords(0, 0, 0));
		File pkg = write(tmp.newFile(), 0, new Entry(GEOM, 0, 0, 1, geom));

		Geom mesh = (Geom) new IndexIterator2(pkg).iterator().next().getResource();
		String obj = new Geom2ObjFile().transform(mesh).toString();

		assertEquals("v 0 0 0\nv 1 0 0\nv 0 1.5 -2\nvn 0 0 1\nvn 0 0 1\nvn 0 0 1\nf 1//1  2//2  3//3\n", obj);
	}
}
