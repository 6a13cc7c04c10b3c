/*
 * Holds one permission's name, its label and description resource ids from PermissionInfo, and its
 * grant state, which is checked at construction and again on each refresh call.
 */
package unnamed;

import android.content.pm.PermissionInfo;

public final class PermissionItem {
    public String name;
    public boolean granted = false;
    int labelRes;
    int descriptionRes;

    public PermissionItem(String name) {
        PermissionInfo permissionInfo = PermissionHelper.getPermissionInfo(AppHelper.getContext(), name);
        this.name = name;
        this.labelRes = permissionInfo.labelRes;
        this.descriptionRes = permissionInfo.descriptionRes;
        refresh();
    }

    public final void refresh() {
        granted = PermissionHelper.isPermissionGranted(AppHelper.getContext(), name);
    }
}
