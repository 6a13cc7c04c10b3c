/*
 * Orders non-file items before files and treats two items of the same kind as equal, so a stable
 * sort keeps their earlier order.
 */
package unnamed;

import java.util.Comparator;

final class FolderFirstComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		FileItem i1 = (FileItem) o1;
		FileItem i2 = (FileItem) o2;
		if (!i1.isFile && i2.isFile) {
			return -1;
		}
		else if (i1.isFile && !i2.isFile) {
			return 1;
		}
		return 0;
	}
}
