/*
 * Turns taps on the browser's action panel and selection header into file operations. The
 * constructor routes ActionPanel actions to handleAction and the header's select-all callbacks to
 * SelectModeListener. handleAction switches on the PanelAction and drives one of four things: the
 * list's selection mode, the shared ItemsBufferManager clipboard, the device's ServiceHub transfer
 * controllers, or name-entry dialogs. Create and rename requests go to the device's stateHandler
 * with callbacks that come back into showResultMessage. updateSelectionCounts and setPanelVisible
 * keep the header and panel in step with the adapter's per-item selected flags.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.calbeno.filecom.views.NavPanelItem;

import java.util.ArrayList;

public class FileActionController {
    private static final String TAG = "dgr";
    final FileBrowserFragment browser;
    public final ActionPanel selectionPanel;
    private final SelectionHeader selectionHeader;

    public FileActionController(FileBrowserFragment browser, View fragmentRoot) {
        this.browser = browser;
        this.selectionPanel = new ActionPanel(fragmentRoot, browser.device);
        this.selectionPanel.actionListener = action -> this.handleAction(action);

        this.selectionHeader = new SelectionHeader(
                fragmentRoot,
                this.browser.listHolder.listView);
        this.selectionHeader.listener = new SelectModeListener(
                this, this.browser);
    }

    /**
     * Acts only while the clipboard holds something; otherwise the panel's user-enabled state is
     * left as it was. Outside quietMode the panel is enabled outright. In quietMode it is enabled
     * only when ItemsBufferManager.canPaste accepts the current folder from buildSelection.
     */
    public final void refreshSelectionPanel() {
        if (!ItemsBufferManager.hasBuffer()) {
            return;
        }
        if (!this.browser.device.quietMode) {
            this.selectionPanel.setEnabledByUser(true);
            return;
        }
        boolean canPaste = ItemsBufferManager.canPaste(
                this.browser.buildSelection());
        this.selectionPanel.setEnabledByUser(canPaste);
    }

    /**
     * Switches the selection UI on or off: the select button's look, the panel's counts and
     * enabled states, and the header above the list. The visibility checks below make a repeated
     * call with the same value leave the header and the list padding untouched.
     */
    public final void setPanelVisible(boolean show) {
        ActionPanel panel = this.selectionPanel;
        NavPanelItem selectBtn = panel.selectButton;
        selectBtn.selected = show;
        selectBtn.updateAppearance();
        selectBtn.updateIcon();
        // Counts are zeroed before refresh so the hidden panel does not keep the last selection's
        // numbers.
        if (!show) {
            panel.itemCount = 0;
            panel.folderCount = 0;
            panel.fileCount = 0;
        }
        panel.refresh();
        panel.updateEnabledStates();
        if (show) {
            SelectionHeader hdr = this.selectionHeader;
            // 0 is View.VISIBLE, so this block runs only when the header is not already showing.
            if (hdr.rootView.getVisibility() != 0) {
                hdr.rootView.setVisibility(0);
                int firstPos = hdr.listView.getFirstVisiblePosition();
                View firstChild = hdr.listView.getChildAt(firstPos);
                int firstTop = 0;
                if (firstChild != null) {
                    firstTop = firstChild.getTop();
                }
                // A top padding of iconSize pushes the first row below the header that has just
                // become visible.
                hdr.listView.setPadding(
                        hdr.listView.getPaddingLeft(), hdr.iconSize,
                        hdr.listView.getPaddingRight(), 0);
                if (firstPos == 0 && firstTop == 0) {
                    hdr.listView.smoothScrollToPosition(firstPos, firstTop);
                }
            }
        } else {
            SelectionHeader hdr = this.selectionHeader;
            // 8 is View.GONE. Hiding also resets the header's counts and sets the list's top
            // padding back to 0.
            if (hdr.rootView.getVisibility() != 8) {
                hdr.selectedCount = 0;
                hdr.totalCount = 0;
                hdr.rootView.setVisibility(8);
                hdr.listView.setPadding(
                        hdr.listView.getPaddingLeft(), 0,
                        hdr.listView.getPaddingRight(), 0);
            }
        }
    }

    /**
     * Walks every adapter item and splits the selected ones by isFile. Example: two selected files
     * and one selected folder among ten rows give selected 3, files 2, folders 1 and total 10.
     */
    public final void updateSelectionCounts() {
        int selected = 0, files = 0, folders = 0;
        for (FileItem item : this.browser.listHolder.adapter.items) {
            if (item.selected) {
                if (!item.isFile) folders++;
                else files++;
                selected++;
            }
        }
        int total = this.browser.listHolder.adapter.getCount();
        this.selectionHeader.setCounts(selected, total);
        this.selectionPanel.setCounts(selected, files, folders);
    }

    /**
     * Reports a create or rename outcome. A null info counts as status 0 and gets the failure
     * title chosen below; any other status is mapped through DeviceInfoStatusSwitchMap to a case.
     * Success reloads the folder, shows a toast and returns, so the dialog built at the start is
     * never shown. Every other case sets a title and shows the dialog.
     */
    void showResultMessage(DeviceInfoResult info, boolean isFile, boolean isCreate) {
        ViewModeScreen dialog = new ViewModeScreen(AppHelper.getActivity());
        dialog.setMode(DialogStyle.MESSAGE);
        int status = info != null ? info.status : 0;
        // The failure title depends on the create/rename and file/folder flags; a folder create
        // keeps this first value.
        int failureRes = 2131624010;
        if (isCreate) {
            if (isFile) failureRes = 2131624007;
        } else if (isFile) {
            failureRes = 2131624210;
        } else {
            failureRes = 2131624212;
        }
        if (status == 0) {
            dialog.setTitleRes(failureRes);
        } else {
            // Case numbers come from DeviceInfoStatusSwitchMap.statusMap
            switch (DeviceInfoStatusSwitchMap.statusMap[status - 1]) {
                case 1:
                    // The folder is listed again before the toast, so the changed entry is already
                    // on screen.
                    this.browser.reload();
                    int msg;
                    if (isCreate) {
                        if (isFile) msg = 2131624008;
                        else msg = 2131624011;
                    } else {
                        if (isFile) msg = 2131624211;
                        else msg = 2131624213;
                    }
                    Toast.makeText(this.browser.getContext(), msg, Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    dialog.setTitleRes(2131624012);
                    break;
                // The title depends only on isFile, for create and rename alike.
                case 3:
                    int title;
                    if (isFile) title = 2131624047;
                    else title = 2131624050;
                    dialog.setTitleRes(title);
                    break;
                case 4:
                    if (isCreate) dialog.setTitleRes(2131624005);
                    else dialog.setTitleRes(2131624209);
                    break;
                case 5:
                    dialog.setTitleRes(2131624250);
                    break;
                case 6:
                    dialog.setTitleRes(2131624048);
                    break;
                // Statuses with no entry in statusMap read 0 and land here, sharing the title used
                // for status 0.
                default:
                    dialog.setTitleRes(failureRes);
                    break;
            }
        }
        dialog.showOnScreen();
        dialog.dialog.show();
    }

    /**
     * Sends the folder path as owner and currentPath()/fileName to stateHandler.loadDevice.
     * Example: a currentPath of "/music" and a name of "new" give "/music/new".
     * ResumeTransferCallback reports the result with isCreate true.
     */
    void loadDeviceByName(String fileName, boolean isFile) {
        ViewModeScreen dialog = new ViewModeScreen(this.browser.getActivity());
        dialog.setMode(DialogStyle.PROGRESS);
        dialog.setTitleRes(2131624013);
        dialog.setCancelable(true);
        DeviceRepository.Callback callback = new ResumeTransferCallback(this, isFile, dialog);
        callback.deferred = true;
        // In quietMode the progress dialog is never shown, and the callback likewise dismisses it
        // only outside quietMode.
        if (!this.browser.device.quietMode) {
            dialog.dialog.show();
        }
        String ownerPath = this.browser.folder.path;
        String filePath = this.browser.currentPath() + "/" + fileName;
        this.browser.device.stateHandler.loadDevice(
                ownerPath, filePath, isFile, callback);
    }

    /**
     * Runs one panel action. Actions that finish a selection call exitSelectionMode, which hides
     * the panel and clears every selected flag.
     */
    private void handleAction(PanelAction action) {
        // A task started here lists this browser's folder again when it ends.
        this.browser.device.services.shortcutActions.browser = this.browser;
        switch (action) {
            case SELECT:
                if (this.browser.listHolder.adapter.selectMode) {
                    this.browser.listHolder.exitSelectionMode();
                } else {
                    this.browser.listHolder.enterSelectionMode();
                }
                break;
            case COPY:
                // The folder from buildSelection and a FileScanTask of the selected sources both
                // go into the clipboard. The panel is disabled before selection mode ends.
                ItemsBufferManager.copyToBuffer(
                        this.browser.buildSelection(),
                        this.browser.listHolder.createFileSelection());
                this.selectionPanel.setEnabledByUser(false);
                this.browser.listHolder.exitSelectionMode();
                break;
            case CUT:
                ItemsBufferManager.cutToBuffer(
                        this.browser.buildSelection(),
                        this.browser.listHolder.createFileSelection());
                this.selectionPanel.setEnabledByUser(false);
                this.browser.listHolder.exitSelectionMode();
                break;
            case CANCEL:
                // Empties the clipboard as well as leaving selection mode.
                ItemsBufferManager.clearBuffer();
                this.browser.listHolder.exitSelectionMode();
                break;
            case PASTE: {
                // The destination folder and its name are stored on the shared TransferController
                // first. The PopupTaskManager from createTask is then handed to pasteInto.
                // Selection mode is not left here.
                StorageFile dest = this.browser.buildSelection();
                String savePath = this.browser.folder.name;
                ServiceHub services = this.browser.device.services;
                TransferController tc = services.shortcutActions;
                tc.request = dest;
                tc.savePath = savePath;
                PopupTaskManager taskMgr = tc.createTask();
                ItemsBufferManager.pasteInto(dest, taskMgr);
                break;
            }
            case DELETE: {
                // The selection is captured before exitSelectionMode clears the flags. The
                // SendTask is built only when the services report ready, but selection mode ends
                // either way.
                FileScanTask task = this.browser.listHolder.createFileSelection();
                ServiceHub svc = this.browser.device.services;
                if (svc.isReady()) {
                    new SendTask(task, svc.shortcutActions.createTask());
                }
                this.browser.listHolder.exitSelectionMode();
                break;
            }
            case UPDATE:
                this.browser.reload();
                break;
            case RENAME:
                // Goes on only when exactly one item is selected, checked both by the header's
                // count and by a fresh scan of the adapter.
                int selCount = this.selectionHeader.selectedCount;
                if (selCount == 1) {
                    FileListAdapter adapter = this.browser.listHolder.adapter;
                    ArrayList selected = new ArrayList();
                    for (FileItem item : adapter.items) {
                        if (item.selected) selected.add(item);
                    }
                    if (selected.size() == 1) {
                        FileItem sel = (FileItem) selected.get(0);
                        TextInputScreen dialog = new TextInputScreen(this.browser.getActivity());
                        dialog.setOkText(2131624228);
                        dialog.setCancelText(2131623978);
                        dialog.markChanged();
                        final TextInputScreen dialog2 = dialog;
                        String name = sel.fileName;
                        if (name == null) name = "";
                        dialog.input.setText(name);
                        dialog.validate();
                        final FileItem sel2 = sel;
                        int titleRes;
                        if (sel2.isFile) titleRes = 2131624215;
                        else titleRes = 2131624216;
                        dialog.setTitle(titleRes);
                        // Any button dismisses the dialog, but only OK with a changed name goes
                        // on. Example: renaming "a.txt" to "b.txt" sends the folder path,
                        // currentPath()/a.txt and "b.txt" to loadDeviceBySecret, and
                        // NewTransferCallback reports the result with isCreate false.
                        dialog.setButtonListener(btn -> {
                            if (btn != DialogButton.OK) {
                                dialog2.dialog.dismiss();
                                return;
                            }
                            dialog2.dialog.dismiss();
                            if (dialog2.getText().equals(sel2.fileName)) return;

                            String oldName = sel2.fileName;
                            String newName = dialog2.getText();
                            boolean isFile = sel2.isFile;
                            ViewModeScreen waitDlg = new ViewModeScreen(FileActionController.this.browser.getActivity());
                            waitDlg.setMode(DialogStyle.PROGRESS);
                            waitDlg.setTitleRes(2131624214);
                            waitDlg.setCancelable(true);
                            DeviceRepository.Callback cb = new NewTransferCallback(FileActionController.this, isFile, waitDlg);
                            cb.deferred = true;
                            // Shown only outside quietMode, matching when NewTransferCallback
                            // dismisses it.
                            if (!FileActionController.this.browser.device.quietMode) {
                                waitDlg.dialog.show();
                            }
                            FileActionController.this.browser.device.stateHandler.loadDeviceBySecret(
                                    FileActionController.this.browser.folder.path,
                                    FileActionController.this.browser.currentPath() + "/" + oldName,
                                    newName, isFile, cb);
                        });
                        dialog.dialog.show();
                    }
                }
                break;
            case CREATE: {
                // The name dialog is built here but shown only after a ChoiceDialog choice.
                // NewFolderCallback then sets its title and hint and calls loadDeviceByName with
                // isFile true for the primary choice and false for the secondary.
                TextInputScreen nameDlg = new TextInputScreen(this.browser.getActivity());
                nameDlg.setOkText(2131624004);
                nameDlg.setCancelText(2131623978);
                nameDlg.markChanged();
                ChoiceDialog choiceDlg = new ChoiceDialog(this.browser.getActivity());
                choiceDlg.listener = new NewFolderCallback(this, nameDlg);
                choiceDlg.dialog.show();
                break;
            }
            case DOWNLOAD: {
                // Returns when the services report ready or when groupActions is not IDLE, so no
                // new transfer starts over a running one. Otherwise the selected items go to
                // startDownload with currentPath() and the folder id.
                if (this.browser.device.services.isReady()) return;
                ChunkedTransfer gt = this.browser.device.services.groupActions;
                if (gt.state != SessionPhase.IDLE) return;
                ArrayList sel = this.browser.listHolder.getSelectedItems();
                String destDev = this.browser.currentPath();
                KeyBytes srcDev = this.browser.folder.id;
                gt.startDownload(sel, destDev, srcDev);
                this.browser.listHolder.exitSelectionMode();
                break;
            }
            case UPLOAD:
                // Uses the same guards as DOWNLOAD, and also needs the clipboard to hold
                // something. The clipboard contents are uploaded into the current folder together
                // with the source folder's normalized path.
                if (this.browser.device.services.isReady()) return;
                if (!ItemsBufferManager.hasBuffer()) return;
                ChunkedTransfer gt = this.browser.device.services.groupActions;
                if (gt.state != SessionPhase.IDLE) return;
                gt.startUpload(ItemsBufferManager.getBuffer().contents,
                        this.browser.folder,
                        this.browser.currentPath(),
                        ItemsBufferManager.getBuffer().source.path.normalized);
                this.browser.listHolder.exitSelectionMode();
                break;
        }
    }
}
