/*
 * Writes one switch change from a device's expanded row into that session's DeviceRecord, then
 * stamps the record's updatedAt with the current time. The adapter builds one instance per bound
 * child row and shares it across all five switches, so the view id passed in decides which record
 * flag changes.
 */
package unnamed;

import com.calbeno.filecom.views.PreferenceItem;

final class ChildToggleListener extends PreferenceItem.OnCheckChangeListener {

    final DeviceExpandableAdapter adapter;
    final Session group;

    ChildToggleListener(DeviceExpandableAdapter adapter, Session group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onCheckChanged(int id, boolean value) {
        // Each id maps to exactly one record field, matching how getChildView loads the checked
        // states: opt_favorite drives hidden, opt_hidden drives starred, opt_locked drives
        // verified and opt_archive drives notifyEnabled. Any other id changes nothing, not even
        // updatedAt.
        switch (id) {
            case R.id.opt_pin: {
                final DeviceRecord config = group.config;
                config.pinned.set(value);
                config.updatedAt.set(System.currentTimeMillis());
                break;
            }
            case R.id.opt_favorite: {
                final DeviceRecord config = group.config;
                config.hidden.set(value);
                config.updatedAt.set(System.currentTimeMillis());
                break;
            }
            case R.id.opt_hidden: {
                final DeviceRecord config = group.config;
                config.starred.set(value);
                config.updatedAt.set(System.currentTimeMillis());
                break;
            }
            case R.id.opt_locked: {
                final DeviceRecord config = group.config;
                config.verified.set(value);
                config.updatedAt.set(System.currentTimeMillis());
                break;
            }
            case R.id.opt_archive: {
                final DeviceRecord config = group.config;
                config.notifyEnabled.set(value);
                config.updatedAt.set(System.currentTimeMillis());
                break;
            }
        }
    }
}
