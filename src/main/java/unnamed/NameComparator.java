/*
 * Orders FileItem rows by display name, ignoring case, for the name pass of the folder listing
 * sort.
 */
package unnamed;

import java.util.Comparator;

final class NameComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		FileItem i1 = (FileItem) o1;
		FileItem i2 = (FileItem) o2;
		return i1.displayName.compareToIgnoreCase(i2.displayName);
	}
}
