/*
 * Shows the registry's volumes as a radio list with the current FileComState key pre-checked, and
 * on OK reports the chosen volume's id to a CheckedListener. Items are built in registry order and
 * each carries its volume id in tag, so the list's selected index maps straight back into items.
 */
package unnamed;

import android.app.Activity;

import com.calbeno.filecom.views.RadioButtonList;

import java.util.ArrayList;

public class PickerDialog {

    @SuppressWarnings("unused")
    private final static String TAG = "dej";

    private final Activity activity;
    // visuals
    private final DialogPopup dialog;
    // logic
    CheckedListener listener;

    public PickerDialog(Activity activity) {

        this.activity = activity;

        dialog = new DialogPopup(activity);
        dialog.setOkText(R.string.action_continue);
        dialog.setCancelText(R.string.action_cancel);
        dialog.setCustomView(R.layout.dialog_camera_selector);
        dialog.setLocked(true);
        dialog.dialog.show();

        RadioButtonList list = dialog.getView().findViewById(R.id.list_items);
        KeyBytes selectedId = FileComState.getCurrentKey();

        // generate items
        ArrayList<RadioItem> items = new ArrayList<>(SessionManager.getRegistry().volumes.size());

        for (VendorEntry entry : SessionManager.getRegistry().volumes) {
            RadioItem item = new RadioItem(entry.name, entry.path);
            item.tag = entry.id;

            if (entry.id.equals(selectedId)) {
                item.checked = true;
            }

            items.add(item);
        }

        list.setItems(items);

        dialog.setButtonListener((button) -> onDialogAction(list, items, button));
    }

    private void onDialogAction(RadioButtonList list, ArrayList<RadioItem> items, DialogButton button) {

        // Without a listener, every button returns before the dismiss, leaving the dialog open.
        if (listener == null) {
            return;
        }

        switch (button) {
            case OK:
                int selectedIndex = list.selectedIndex;

                // A negative index means nothing is selected; OK then does nothing and the dialog
                // stays open.
                if (selectedIndex < 0) {
                    return;
                }

                RadioItem item = items.get(selectedIndex);
                KeyBytes id = (KeyBytes) item.tag;
                listener.checked(id);
                break;
        }

        // Reached by OK after reporting the id, and by any other button.
        dialog.dialog.dismiss();
    }

    public interface CheckedListener {
        void checked(KeyBytes id);
    }
}
