/*
 * Checks whether a package file holds a resource. It parses type, group and both instance halves
 * from a key string, then compares each index entry against them in order. The file is released
 * before either return.
 */
package com.norretor.packageeditor.utility;

import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.IndexIterator2;

import java.io.File;
import java.util.Iterator;

public class PackageUtil {

	public static boolean containsResource(String resKey, String packagePath) {
		// Drops the first four characters and every colon, then reads 32 hex digits. For
		// 00000001000000020000000300000004 that gives type 1, group 2, instance 3 and high
		// instance 4. A shorter key throws StringIndexOutOfBoundsException and a non-hex digit
		// throws NumberFormatException.
		String val = resKey.substring(4).replace(":", "");
		String typeId = val.substring(0, 8);
		String groupId = val.substring(8, 16);
		String instanceId = val.substring(16, 24);
		String secondInstanceId = val.substring(24, 32);

		// Parsed as long, so an 8-digit field above 7fffffff keeps its unsigned value.
		long iID = Long.parseLong(instanceId, 16);
		long sIID = Long.parseLong(secondInstanceId, 16);
		long gID = Long.parseLong(groupId, 16);
		long tID = Long.parseLong(typeId, 16);

		IndexIterator2 pack = new IndexIterator2(new File(packagePath));
		Iterator<ResourceLookupPack> it = pack.iterator();
		for (int i = 0; i < pack.size(); i++) {
			ResourceLookupPack rlp = it.next();
			IndexBlock ib = rlp.getIndexBlock();
			// Prints each scanned entry to standard output until a match ends the loop.
			System.out.println(ib.toString());
			if (ib.getType() == tID) {
				if (ib.getGroup() == gID) {
					if (ib.getInstance() == iID) {
						if (ib.getInstanceHigh() == sIID) {
							pack.releaseFile();
							return true;
						}
					}
				}
			}
		}
		pack.releaseFile();
		return false;
	}
}
