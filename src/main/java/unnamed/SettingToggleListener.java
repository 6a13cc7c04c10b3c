/*
 * Applies a check box change to StoreFileHolder, then has the FileInfoScreen refresh its path so
 * the path reflects the new setting.
 */
package unnamed;

import com.calbeno.filecom.views.PreferenceItem;

final class SettingToggleListener extends PreferenceItem.OnCheckChangeListener {
    final FileInfoScreen owner;

    SettingToggleListener(FileInfoScreen panel) {
        this.owner = panel;
    }

    @Override
    public final void onCheckChanged(int id, boolean checked) {
        StoreFileHolder.setEnabled(checked);
        this.owner.refreshPath();
    }
}
