/*
 * Orders sessions by config name with String.compareTo, which is case-sensitive, so "Zed" sorts
 * before "alpha".
 */
package unnamed;

import java.util.Comparator;

final class GroupNameComparator implements Comparator {

    final DeviceExpandableAdapter owner;

    GroupNameComparator(DeviceExpandableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final Session a = (Session) o1;
        final Session b = (Session) o2;
        return a.config.name.compareTo(b.config.name);
    }
}
