/*
 * Handles the first drawer toggle: it enables the dependent toggle only while this one is checked,
 * stores the state as flag four and commits preferences.
 */
package unnamed;

import com.calbeno.filecom.views.PreferenceItem;

final class StorageToggleListener extends PreferenceItem.OnCheckChangeListener {
    final DrawerMenuPresenter owner;

    StorageToggleListener(DrawerMenuPresenter drawerMenuPresenter) {
        this.owner = drawerMenuPresenter;
    }

    @Override
    public final void onCheckChanged(int id, boolean checked) {
        this.owner.dependentToggleItem.setEnabled(checked);
        AppHelper.setFlagFour(checked);
        AppHelper.commitPreferences();
    }
}
