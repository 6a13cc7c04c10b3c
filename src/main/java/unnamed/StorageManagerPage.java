/*
 * Shows the storage permissions held by a PermissionHelper in a list, and offers to request the
 * missing ones or to finish the task. storageSelection must be set before createContent, because
 * the list adapter is built from it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import org.apache.commons.lang3.ArrayUtils;

public final class StorageManagerPage extends BaseScreenFragment {
    public PermissionHelper storageSelection;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.screen_select_storage, null);
        ((ListView) root.findViewById(R.id.items_list)).setAdapter(new PermissionAdapter(getActivity(), this.storageSelection));
        View.OnClickListener clickListener = v -> onOpenSettingsClick(v);
        root.findViewById(R.id.open_settings_button).setOnClickListener(clickListener);
        clickListener = v -> onRequestPermissionClick(v);
        root.findViewById(R.id.request_permission_button).setOnClickListener(clickListener);
        return root;
    }

    private void onOpenSettingsClick(View view) {
        AppHelper.finishTask(getActivity());
    }

    private void onRequestPermissionClick(View view) {
        PermissionHelper storageSelection = this.storageSelection;
        // Nothing is requested when the helper has no activity.
        if (storageSelection.activity != null) {
            String[] permissions = new String[0];
            // Collects the name of each item not yet granted; with A granted and B not, the array
            // becomes ["B"], and an empty array sends no request.
            for (PermissionItem item : storageSelection.permissions) {
                if (!item.granted) {
                    permissions = ArrayUtils.add(permissions, item.name);
                }
            }
            if (permissions.length != 0) {
                PermissionRequester.request(storageSelection.activity, permissions, 5461);
            }
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean handleBack() {
        return true;
    }
}
