/*
 * Builds an outgoing package from resources given either as an index block with its resource or as
 * a lookup pack. finish may throw IOException.
 */
package com.norretor.packageeditor.dbpf;

import com.norretor.packageeditor.resources.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface PackageExporter {
	/**
	 * Append a resource to the exporting package.
	 */
	public void addResource(IndexBlock indexBlock, Resource resource);
	
	public void addResource(ResourceLookupPack lookupPack) throws FileNotFoundException, IOException;
	
	public void finish() throws IOException ;
}
