/*
 * Lists a folder's entries on a worker thread and shows them under a header with the current path.
 * create seeds both stacks with the root "/". A folder click saves the scroll row, pushes a new
 * FolderState at index 0 of both stacks and loads it. A mark click toggles that entry's full path
 * in the ItemTypeResolver. showPage runs on the main thread and touches the views only while they
 * exist and the page is still current.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The folders of one storage with their access marks. A folder click opens it; a mark click
 * flips the access of that file or folder. pages and pathStack hold the opened folders, the
 * current one at index 0.
 */
public class DeviceDetailFragment extends Fragment {
    private static final String TAG = "dgm";
    VendorEntry volume;
    private ItemTypeResolver state;
    public final ArrayList<FolderState> pages = new ArrayList<>();
    public final ArrayList<FolderState> pathStack = new ArrayList<>();
    FileListAdapter adapter;
    ListView listView;
    TextView headerText;
    private TextView statusText;

    /**
     * volume and state are set directly on the fields, so the fragment must come from this method;
     * onCreateView and loadPage use both.
     */
    public static DeviceDetailFragment create(VendorEntry volume, ItemTypeResolver state) {
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        fragment.volume = volume;
        fragment.state = state;
        FolderState root = new FolderState("/");
        fragment.pages.add(root);
        fragment.pathStack.add(root);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access_detail, container, false);
        headerText = view.findViewById(R.id.header_text);
        statusText = view.findViewById(R.id.status_text);
        listView = view.findViewById(R.id.items_list);
        adapter = new FileListAdapter(inflater.getContext());
        adapter.setListeners(state, this::onMarkClick);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onItemClick(position));
        // Items the page already holds show at once while a fresh listing loads.
        FolderState page = currentPage();
        adapter.setItems(page.items);
        headerText.setText(page.path);
        loadPage(page);
        return view;
    }

    public final FolderState currentPage() {
        return pages.get(0);
    }

    private void onItemClick(int position) {
        FolderState page = currentPage();
        FileItem item = page.items.get(position);
        if (item.isFile) {
            return;
        }
        // The first visible row is saved so showPage can restore it when the page is shown again;
        // the pixel offset is stored as 0.
        page.setScrollOffset(listView.getFirstVisiblePosition(), 0);
        // Paths are joined by plain concatenation: from "/" a folder named docs gives "/docs".
        FolderState next = new FolderState(page.path + item.fileName);
        pages.add(0, next);
        pathStack.add(0, next);
        adapter.setItems(next.items);
        listView.setSelectionFromTop(0, 0);
        headerText.setText(next.path);
        loadPage(next);
    }

    private void onMarkClick(int position) {
        FolderState page = currentPage();
        // The full path of the clicked entry is toggled, then the list is redrawn to show the new
        // mark.
        state.toggle(page.path + page.items.get(position).fileName);
        adapter.notifyDataSetChanged();
    }

    final void hideStatus() {
        statusText.setVisibility(View.GONE);
    }

    /**
     * Lists the folder off the main thread; while it loads the page counts as loading (NAME).
     */
    final void loadPage(FolderState page) {
        page.sortOrder = FolderState.SortOrder.NAME;
        state.folder = currentPage().path;
        statusText.setText(R.string.text_loading);
        statusText.setVisibility(View.VISIBLE);
        new Thread(() -> {
            // listFiles runs off the main thread. Its result is posted back, so the views are
            // touched only on the main thread.
            ArrayList<FileItem> items = volume.listFiles(page.path, false, false, null);
            MainThread.post(() -> showPage(page, items));
        }).start();
    }

    private void showPage(FolderState page, ArrayList<FileItem> items) {
        page.setItems(items);
        page.sortOrder = FolderState.SortOrder.DATE;
        // The items are stored on the page even when the view is gone or another folder is
        // current, so the page keeps them for later.
        if (listView == null || page != currentPage()) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Restores the row and offset saved when the user left this page.
        listView.setSelectionFromTop(page.scrollOffset[0], page.scrollOffset[1]);
        if (items.isEmpty()) {
            statusText.setText(R.string.access_folder_empty);
        } else {
            hideStatus();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a listing finishing after the view is destroyed stops at the null check
        // in showPage.
        listView = null;
    }
}
