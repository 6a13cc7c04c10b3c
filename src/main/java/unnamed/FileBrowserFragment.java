/*
 * Shows one volume of a session as a browsable folder list. pathStack holds visited levels with
 * the current one at index 0; pushing a level saves the old scroll position and starts an
 * asynchronous search through the session's stateHandler, and LoadCallback fills that level's
 * items when it answers. A click toggles selection in select mode, descends into a folder, opens a
 * file with an ACTION_VIEW intent when the session is finished, or else starts a one-item
 * download. A DeviceStatusListener is subscribed in onCreateView and removed in onDestroyView.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

public class FileBrowserFragment extends Fragment {

    private final String logTag;
    public FileListPanel listHolder;
    public FileActionController headerHolder;
    public Session device;
    VendorEntry folder;
    public String folderPath;
    private ContextHolder navigator;
    public ArrayList<FolderState> pathStack;
    private final AppEventListener eventListener;

    public FileBrowserFragment() {
        this.logTag = FileBrowserFragment.class.getSimpleName() + "_" + RandomUtils.randomInt(0, 24224);
        this.pathStack = new ArrayList<>();
        // Created once per fragment; after unsubscribeAll clears its id, the next onCreateView
        // subscribes it under a fresh id.
        this.eventListener = new DeviceStatusListener(this);
    }

    public static FileBrowserFragment newInstance(Session device, VendorEntry folder) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        fragment.device = device;
        fragment.folder = folder;
        // folderPath takes the volume name; pathStack stays empty until currentLevel pushes a root
        // level.
        fragment.folderPath = folder.name;
        return fragment;
    }

    final String currentPath() {
        // Unlike currentLevel it never creates a root level, so an empty stack throws
        // IndexOutOfBoundsException.
        return ((FolderState)this.pathStack.get(0)).path;
    }

    final StorageFile buildSelection() {
        return new StorageFile(this.folder.root, this.currentPath());
    }

    private void saveScrollPosition(FolderState level) {
        int firstVisible = this.listHolder.listView.getFirstVisiblePosition();
        View firstChild = this.listHolder.listView.getChildAt(0);
        // Saves the first visible position and its child's top pixel so setSelectionFromTop can
        // put the same row at the same offset; with no child the offset is 0.
        int top = firstChild != null ? firstChild.getTop() : 0;
        level.setScrollOffset(firstVisible, top);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_filebrowser, null);
        this.listHolder = new FileListPanel(this, view);
        this.headerHolder = new FileActionController(this, view);
        this.navigator = new ContextHolder(this);
        // A recreated view with a non-empty stack restores title, selection state and empty
        // message from the cached level instead of loading again; a finished session also reloads.
        if (this.pathStack.size() != 0) {
            this.listHolder.setTitle(this.currentLevel().path);
            this.headerHolder.selectionPanel.setSelectionState(this.currentLevel().items.size());
            if (this.currentLevel().items.size() == 0) {
                this.listHolder.showEmptyMessage(2131624045);
            }

            if (this.device.finished) {
                this.reload();
            }
        }

        // With an empty stack this currentLevel call pushes a root FolderState and starts its
        // first load, which is why listHolder and headerHolder must be built above.
        this.listHolder.adapter.setItems(this.currentLevel().items);
        this.listHolder.listView.setOnItemClickListener((list, itemView, position, id) -> this.onItemClick(list, itemView, position, id));
        this.listHolder.listView.setOnItemLongClickListener((list, itemView, position, id) -> this.onItemLongClick(list, itemView, position, id));
        // enabled routes events through MainThread.post; both subscriptions share the listener's
        // id, so the single unsubscribeAll in onDestroyView drops them together.
        this.eventListener.enabled = true;
        EventRegistry.subscribe(EventType.DeviceStatusChanged, this.eventListener);
        EventRegistry.subscribe(EventType.UserItemsBufferCopied, this.eventListener);
        return view;
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        FolderState level = this.currentLevel();
        FileItem item = (FileItem)level.items.get(position);
        // Select mode takes precedence over every other click action.
        if (this.listHolder.adapter.selectMode) {
            item.selected = !item.selected;
            this.listHolder.adapter.notifyDataSetChanged();
            this.headerHolder.updateSelectionCounts();
        } else if (!item.isFile) {
            this.saveScrollPosition(level);
            // No separator is inserted, so the child path is exactly level.path followed by
            // item.fileName.
            this.pushPath(new FolderState(level.path + item.fileName));
        } else if (this.device.finished) {
            // The labelled block lets a SAF item with no document break out to the throw below;
            // every other path returns inside it.
            missingDocument: {
                StorageFile source = item.source;
                Uri uri;
                // Non-SAF files on API 24 and later go through a FileProvider content URI under
                // the package's .provider authority, because passing file URIs to other apps there
                // raises FileUriExposedException; older versions use Uri.fromFile.
                if (!source.volume.useSaf && Build.VERSION.SDK_INT >= 24) {
                    Context context = AppHelper.getContext();
                    uri = BaseFileProvider.getUriForFile(context, AppHelper.getContext().getPackageName() + ".provider", source.file);
                } else {
                    if (source.volume.useSaf) {
                        if (source.document == null) {
                            break missingDocument;
                        }

                        uri = source.document.getUri();
                        // An unknown MIME type opens MimeOpenerPanel with true; when no app
                        // resolves the intent below, it opens with false.
                        if (item.source.getMimeType() == null) {
                            new MimeOpenerPanel(this.getActivity(), uri, true);
                            return;
                        }

                        Intent documentIntent = new Intent();
                        documentIntent.setAction("android.intent.action.VIEW");
                        if (item.source.getMimeType() != null) {
                            documentIntent.setDataAndType(uri, item.source.getMimeType());
                        } else {
                            documentIntent.setData(uri);
                        }

                        if (Build.VERSION.SDK_INT >= 24) {
                            documentIntent.addFlags(1);
                        }

                        // resolveActivity checks that some app handles the intent, since
                        // startActivity would throw ActivityNotFoundException otherwise.
                        if (documentIntent.resolveActivity(AppHelper.getContext().getPackageManager()) != null) {
                            this.startActivity(documentIntent);
                        } else {
                            new MimeOpenerPanel(this.getActivity(), uri, false);
                        }

                        return;
                    }

                    uri = Uri.fromFile(source.file);
                }

                if (item.source.getMimeType() == null) {
                    new MimeOpenerPanel(this.getActivity(), uri, true);
                    return;
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (item.source.getMimeType() != null) {
                    intent.setDataAndType(uri, item.source.getMimeType());
                } else {
                    intent.setData(uri);
                }

                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(1);
                }

                if (intent.resolveActivity(AppHelper.getContext().getPackageManager()) != null) {
                    this.startActivity(intent);
                } else {
                    new MimeOpenerPanel(this.getActivity(), uri, false);
                }

                return;
            }

            // Reached only for a SAF item whose document is null.
            throw new RuntimeException();
        } else {
            ChunkedTransfer transfer = this.device.services.groupActions;
            // Clicks are ignored while the transfer is not IDLE, so a second tap does not start
            // another download.
            if (transfer.state != SessionPhase.IDLE) {
                return;
            }

            ArrayList<FileItem> selection = new ArrayList<>();
            selection.add(item);
            // The single item is wrapped in a list and sent with the current path and the volume
            // id.
            transfer.startDownload(selection, this.currentPath(), this.folder.id);
        }
    }

    private boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press starts selection only when not already selecting and ItemsBufferManager
        // holds no buffer; returning false leaves the event unconsumed.
        if (!this.listHolder.adapter.selectMode && !ItemsBufferManager.hasBuffer()) {
            this.listHolder.enterSelectionMode();
            ((FileItem)this.listHolder.adapter.items.get(position)).selected = true;
            this.headerHolder.updateSelectionCounts();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscriptions in onCreateView; the panel's own receiver is also removed
        // and its listener reference cleared.
        this.eventListener.unsubscribeAll();
        if (this.headerHolder != null) {
            ActionPanel panel = this.headerHolder.selectionPanel;
            panel.eventReceiver.unsubscribeAll();
            panel.actionListener = null;
        }
    }

    private void pushPath(FolderState level) {
        // The level being covered keeps its scroll position; an empty stack has nothing to save.
        if (this.pathStack.size() != 0) {
            this.saveScrollPosition(this.currentLevel());
        }

        // Index 0 is the top, so the new level is current before its load starts; the list then
        // shows its items and scrolls to the top.
        this.pathStack.add(0, level);
        this.loadPath(level);
        this.listHolder.adapter.setItems(level.items);
        this.listHolder.listView.setSelectionFromTop(0, 0);
        this.listHolder.setTitle(level.path);
    }

    public final FolderState currentLevel() {
        FolderState level;
        if (this.pathStack.size() == 0) {
            // Creates the root level on demand, and pushing it starts a load, so even this getter
            // needs listHolder and headerHolder set.
            level = new FolderState();
            this.pushPath(level);
        } else {
            level = (FolderState)this.pathStack.get(0);
        }

        return level;
    }

    public final void reload() {
        if (this.pathStack.size() != 0) {
            this.listHolder.exitSelectionMode();
            FolderState level = this.currentLevel();
            level.items.clear();
            // LoadCallback sets sortOrder to DATE on success and SIZE on failure, so NAME marks a
            // reload still in progress.
            level.sortOrder = FolderState.SortOrder.NAME;
            this.refreshView();
        }
    }

    private void refreshView() {
        // The scroll is saved first so LoadCallback can restore the same position once the reload
        // answers.
        this.saveScrollPosition(this.currentLevel());
        this.loadPath(this.currentLevel());
    }

    public final void loadPath(FolderState level) {
        // The panel stays busy until LoadCallback's onSuccess or onFailure clears it.
        this.listHolder.showEmptyMessage(2131624096);
        this.headerHolder.selectionPanel.setBusy(true);
        this.device.stateHandler.searchLocal(this.folder, level.path, true, new LoadCallback(this, level));
    }
}
