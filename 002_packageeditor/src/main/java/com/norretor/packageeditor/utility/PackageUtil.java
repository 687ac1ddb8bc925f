package com.norretor.packageeditor.utility;

import com.norretor.packageeditor.dbpf.IndexBlock;
import com.norretor.packageeditor.dbpf.ResourceLookupPack;
import com.norretor.packageeditor.dbpf2.IndexIterator2;

import java.io.File;
import java.util.Iterator;

public class PackageUtil {

	/**
	 * After dropping the first 4 characters and all colons, resKey must hold 32 hex digits: type,
	 * group, instance and second instance, 8 each.
	 */
	public static boolean containsResource(String resKey, String packagePath) {
		String val = resKey.substring(4).replace(":", "");
		String typeId = val.substring(0, 8);
		String groupId = val.substring(8, 16);
		String instanceId = val.substring(16, 24);
		String secondInstanceId = val.substring(24, 32);

		// Integer.parseInt throws NumberFormatException for any 8-digit field above 7fffffff.
		int iID = Integer.parseInt(instanceId, 16);
		int sIID = Integer.parseInt(secondInstanceId, 16);
		int gID = Integer.parseInt(groupId, 16);
		int tID = Integer.parseInt(typeId, 16);

		IndexIterator2 pack = new IndexIterator2(new File(packagePath));
		Iterator<ResourceLookupPack> it = pack.iterator();
		for (int i = 0; i < pack.size(); i++) {
			ResourceLookupPack rlp = it.next();
			IndexBlock ib = rlp.getIndexBlock();
			// Prints every index entry it checks, up to the first match.
			System.out.println(ib.toString());
			if (ib.getType() == tID) {
				if (ib.getGroup() == gID) {
					if (ib.getInstance() == iID) {
						if (ib.getInstanceHigh() == sIID)
							return true;
					}
				}
			}
		}
		return false;
	}
}
