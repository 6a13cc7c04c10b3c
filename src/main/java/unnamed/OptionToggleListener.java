/*
 * Stores the second drawer toggle's state as flag five and commits preferences at once; the row id
 * is ignored.
 */
package unnamed;

import com.calbeno.filecom.views.PreferenceItem;

final class OptionToggleListener extends PreferenceItem.OnCheckChangeListener {
    final DrawerMenuPresenter owner;

    OptionToggleListener(DrawerMenuPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onCheckChanged(int id, boolean checked) {
        AppHelper.setFlagFive(checked);
        AppHelper.commitPreferences();
    }
}
