/*
 * Lists the storage volumes in SessionManager's registry, marking each as read-write or not, with
 * buttons to grant access to another folder and to close. The list is built once in createContent.
 * It is rebuilt on PermissionStoragesUpdated events through a listener that onShow subscribes and
 * onHide unsubscribes.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calbeno.filecom.views.PreferenceItem;

public final class StorageListPage extends BaseScreenFragment {
    Button addFolderButton;
    private LinearLayout listLayout;
    private final AppEventListener listener = new StorageListListener(this);

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_storage_list, null);
        this.listLayout = (LinearLayout) view.findViewById(R.id.items_list);
        // Runs before addFolderButton is assigned, which is fine because refreshItems does not
        // touch that button.
        refreshItems();
        this.addFolderButton = (Button) view.findViewById(R.id.add_folder_button);
        Button closeButton = (Button) view.findViewById(R.id.close_button);
        View.OnClickListener clickListener = v -> onButtonClick(v);
        this.addFolderButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        return view;
    }

    private void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.add_folder_button:
                // Asks the system document picker for a folder tree, with the SHOW_ADVANCED extra
                // set; the result returns to the activity under request code 8415.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                getActivity().startActivityForResult(intent, 8415);
                return;
            case R.id.close_button:
                // Without a callback, close does nothing.
                if (this.callback == null) {
                    return;
                }
                this.callback.onCompleted();
                return;
            default:
                return;
        }
    }

    final void refreshItems() {
        // Rebuilds from scratch: old rows are removed, then one PreferenceItem per volume is added
        // in registry order, with a check icon when the volume is read-write and a close icon
        // otherwise.
        this.listLayout.removeAllViews();
        for (int i = 0; i < SessionManager.getRegistry().volumes.size(); i++) {
            VendorEntry volume = SessionManager.getRegistry().get(i);
            PreferenceItem preferenceItem = new PreferenceItem(getContext());
            preferenceItem.setTitle(volume.path);
            preferenceItem.setIconResource(volume.isReadWrite() ? R.drawable.ic_check_black : R.drawable.ic_close_black);
            this.listLayout.addView(preferenceItem);
        }
    }

    @Override
    public final void onShow() {
        this.listener.enabled = true;
        EventRegistry.subscribe(EventType.PermissionStoragesUpdated, this.listener);
    }

    @Override
    public final void onHide() {
        this.listener.unsubscribeAll();
    }

    static void onStoragesUpdated(StorageListPage page) {
        // Refresh only while the page is attached and visible
        if (page.isAdded() && !page.isHidden() && page.getView() != null && page.getView().getWindowToken() != null && page.getView().getVisibility() == View.VISIBLE) {
            page.refreshItems();
            // The add-folder button is enabled unless the registry reports every volume as
            // read-write.
            page.addFolderButton.setEnabled(!SessionManager.getRegistry().allReadWrite());
        }
    }

    @Override
    public final boolean handleBack() {
        return true;
    }
}
