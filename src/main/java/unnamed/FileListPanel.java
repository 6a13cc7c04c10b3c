/*
 * Owns the browser's list view, title and empty-state text, and is the list holder the rest of the
 * browser goes through. Selection is kept as the selected flag on each FileItem in the adapter.
 * This class reads those flags to build selections and writes them for select-all and clear.
 * Entering and leaving selection mode flips the adapter's mode and tells the browser's
 * headerHolder to show or hide the panel and recount.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class FileListPanel {
    private static final String TAG = "dgy";
    private final FileBrowserFragment browser;
    private final View view;
    private final TextView titleText;
    private final TextView emptyText;
    public final ListView listView;
    public final FileListAdapter adapter;

    public FileListPanel(FileBrowserFragment browser, View view) {
        this.browser = browser;
        this.view = view;
        this.adapter = new FileListAdapter(this.view.getContext());
        this.titleText = (TextView) this.view.findViewById(R.id.fragment_filebrowser_title);
        this.emptyText = (TextView) this.view.findViewById(R.id.fragment_filebrowser_empty_text);
        this.listView = (ListView) this.view.findViewById(R.id.fragment_filebrowser_listview);
        this.listView.setAdapter(this.adapter);
        // The empty text starts hidden until showEmptyMessage is called.
        this.emptyText.setVisibility(8);
    }

    public final void showEmptyMessage(int textRes) {
        this.emptyText.setText(textRes);
        if (this.emptyText.getVisibility() == 8) {
            this.emptyText.setVisibility(0);
        }
    }

    public final void hideEmptyMessage() {
        if (this.emptyText.getVisibility() == 0) {
            this.emptyText.setVisibility(8);
        }
    }

    public final void setTitle(String title) {
        this.titleText.setText(title);
    }

    /**
     * Wraps the source of every selected item. Rows built from a DataBundle contribute their null
     * source.
     */
    public final FileScanTask createFileSelection() {
        ArrayList entries = collectSelectedEntries();
        return new FileScanTask(entries);
    }

    public final ArrayList<FileItem> getSelectedItems() {
        ArrayList selected = new ArrayList();
        for (FileItem item : this.adapter.items) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    private ArrayList<StorageFile> collectSelectedEntries() {
        ArrayList entries = new ArrayList();
        for (FileItem item : this.adapter.items) {
            if (item.selected) {
                entries.add(item.source);
            }
        }
        return entries;
    }

    /**
     * After the flags change, the adapter redraws and the header and panel counts are recomputed.
     */
    public final void setAllSelected(boolean selected) {
        Iterator iter = this.adapter.items.iterator();
        while (iter.hasNext()) {
            FileItem item = (FileItem) iter.next();
            if (item.selected != selected) {
                item.selected = selected;
            }
        }
        this.adapter.notifyDataSetChanged();
        this.browser.headerHolder.updateSelectionCounts();
    }

    /**
     * The guard makes a second call a no-op, so the panel is not shown twice. In quietMode the
     * help for explorer selection is shown.
     */
    public final void enterSelectionMode() {
        if (this.adapter.selectMode) {
            return;
        }
        this.adapter.setSelectMode(true);
        this.browser.headerHolder.setPanelVisible(true);
        this.browser.headerHolder.updateSelectionCounts();
        if (this.browser.device.quietMode) {
            HelpManager.showExplorerSelect();
        }
    }

    /**
     * The adapter is switched out of select mode before the flags are cleared. Checkboxes are
     * hidden out of select mode, so the stale flags are never drawn in between.
     */
    public final void exitSelectionMode() {
        if (!this.adapter.selectMode) {
            return;
        }
        this.adapter.setSelectMode(false);
        this.browser.headerHolder.setPanelVisible(false);
        clearSelection();
    }

    private void clearSelection() {
        Iterator iter = this.adapter.items.iterator();
        while (iter.hasNext()) {
            FileItem item = (FileItem) iter.next();
            if (item.selected) {
                item.selected = false;
            }
        }
    }
}
