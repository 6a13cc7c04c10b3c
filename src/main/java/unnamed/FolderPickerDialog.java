/*
 * Lets the user browse directories under the root of the registry's first volume and pick one. The
 * pathSegments array holds the navigation state: clicking an entry appends a segment, navigateUp
 * removes the last one, and each change goes through refreshEntries. That method rebuilds
 * pathProvider, lists the child directories into entries and notifies FolderAdapter. OK hands
 * pathProvider's normalized form to the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class FolderPickerDialog {

    @SuppressWarnings("unused")
    private final static String TAG = "ded";


    private final Activity activity;
    // visuals
    private final DialogPopup dialog;
    private final TextView pathLabel, emptyView;
    private final ListView list;
    private final ArrayAdapter adapter;
    // logic
    private String[] pathSegments;
    FolderSelectListener listener;
    private SafePath pathProvider = FileComState.getCurrentFile();
    final ArrayList<String> entries = new ArrayList<>();

    public FolderPickerDialog(Activity activity) {

        this.activity = activity;
        // The starting segments come from the shared current file's relative path split on "/",
        // e.g. "a/b" gives ["a", "b"].
        this.pathSegments = pathProvider.relativePath().split("/");

        dialog = new DialogPopup(activity);
        dialog.setOkText(R.string.action_continue);
        dialog.setCancelText(R.string.action_cancel);
        dialog.setNeutralText(R.string.title_entering);
        dialog.setCustomView(R.layout.dialog_folder_picker);
        dialog.setLocked(true);
        dialog.dialog.show();

        pathLabel = dialog.getView().findViewById(R.id.txt_folder_path);
        list = dialog.getView().findViewById(R.id.list_items);
        emptyView = dialog.getView().findViewById(R.id.empty_view);

        dialog.setButtonListener((button) -> onDialogAction(button));
        dialog.setDismissListener(() -> navigateUp());

        // == path list
        adapter = new FolderAdapter(this, activity, activity);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClicked(parent, view, position, id));
        list.setAdapter(adapter);

        refreshEntries();
    }

    private void onDialogAction(DialogButton button) {

        switch (button) {
            case OK: {
                // Without a listener, OK returns before the dismiss below, so the dialog stays
                // open.
                if (listener == null) {
                    return;
                }
                listener.selected(pathProvider.normalized);

                break;
            }
            case NEUTRAL:
                // NEUTRAL replaces the whole path with a single fixed segment and keeps the dialog
                // open by returning before the dismiss.
                pathSegments = new String[]{"FileCOM"};
                refreshEntries();
                return;
        }

        // Every button other than NEUTRAL reaches this dismiss; OK does so only after notifying
        // the listener.
        dialog.dialog.dismiss();
    }

    /**
     * If can navigate to a parent segment, does so and returns true
     */
    private boolean navigateUp() {

        // At the root (no segments) nothing changes and false is returned.
        if (pathSegments.length > 0) {
            // skip last segment
            pathSegments = ArrayHelper.removeAt(pathSegments, pathSegments.length - 1);
            refreshEntries();
            return true;
        }

        return false;
    }

    // == list entries ==

    private void onEntryClicked(AdapterView parent, View view, int position, long id) {
        String selected = entries.get(position);
        // Descends into the clicked folder; a list position indexes entries directly because the
        // adapter reads the same list.
        pathSegments = ArrayHelper.append(pathSegments, selected);
        refreshEntries();
    }

    private void updateEmptyState() {
        adapter.notifyDataSetChanged();

        int itemCount = entries.size();
        if (itemCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshEntries() {

        // No segments maps to "/"; otherwise the segments are joined, e.g. ["a", "b"] becomes
        // "a/b" before being wrapped in a SafePath.
        if (pathSegments.length == 0) {
            pathProvider = new SafePath("/");
        } else {
            pathProvider = new SafePath(StringUtils.join(pathSegments, "/"));
        }

        // A trailing slash is added to the label only when the path has segments, so the root
        // shows its plain normalized form.
        pathLabel.setText(pathProvider.segments.length == 0 ? pathProvider.normalized : pathProvider.normalized + "/");
        StorageFile file = new StorageFile(SessionManager.getRegistry().get(0).root, pathProvider.normalized);
        // Cleared before the existence check so a missing or non-directory path shows the empty
        // state instead of the previous folder's entries.
        entries.clear();

        if (!file.isDirectory() || !file.exists()) {
            updateEmptyState();
            return;
        }

        StorageFile[] fileChildren = file.listChildren(null);

        for (StorageFile child : fileChildren) {
            if (child.isDirectory()) {
                entries.add(child.getName());
            }
        }

        // Only directory names reach this point, and they are sorted case-insensitively, so
        // "apple" comes before "Banana".
        Collections.sort(entries, String::compareToIgnoreCase);
        updateEmptyState();
    }

    final class EntryHolder {
        TextView nameView;
        ImageView iconView;
    }

    public interface FolderSelectListener {
        void selected(String path);
    }
}
