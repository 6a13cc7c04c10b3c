/*
 * Drives an action bar of NavPanelItem buttons whose visibility and enabled state follow the
 * session and what the user is doing. The constructor looks up each button under the given root
 * and sends all their clicks through one callback. It subscribes a PanelEventHandler to buffer and
 * time-tick events, then calls refresh. refresh picks buffer, selection or browse mode and shows
 * the matching buttons, while updateEnabledStates enables them from the busy flag, the user
 * toggle, item counts and selection state. Most presses are forwarded as PanelAction values to
 * actionListener, which must be assigned before such a click arrives.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.calbeno.filecom.views.NavPanelItem;

public class ActionPanel {

    private static final String TAG = "dhe";

    private final View panelView;

    private final NavPanelItem navRightToggle;

    private final NavPanelItem uploadButton;

    private final NavPanelItem downloadButton;

    private final NavPanelItem cutButton;

    private final NavPanelItem copyButton;

    private final NavPanelItem devicesButton;

    private final NavPanelItem pasteButton;

    private final NavPanelItem createButton;

    final NavPanelItem updateButton;

    private final NavPanelItem renameButton;

    public final NavPanelItem selectButton;

    private final NavPanelItem navLeftToggle;

    private final NavPanelItem deleteButton;

    private final NavPanelItem settingsButton;

    /**
     * Receives the PanelAction for most button clicks; onItemClick calls it without a null check,
     * so it must be set before the user can press those buttons.
     */
    public ValueClickListener<PanelAction> actionListener;

    /**
     * Mode last applied by refresh; refresh skips all work while resolveMode returns this same
     * value.
     */
    private int currentMode = 0;

    /**
     * Number of selected items, set through setCounts; in selection mode zero disables cut, copy,
     * delete and download, and rename needs exactly one.
     */
    public int itemCount = 0;

    public int folderCount = 0;

    public int fileCount = 0;

    /**
     * Read only in a finished session's buffer mode, where it alone decides whether paste is
     * enabled.
     */
    private boolean enabledByUser = true;

    /**
     * Ticks left before the update button may come back on after a press; onItemClick sets it,
     * PanelEventHandler lowers it on each TimeTick, and setBusy keeps update off while it is
     * nonzero.
     */
    int updateCountdown = 0;

    /**
     * In browse mode the select button is enabled only when this is nonzero.
     */
    private int selectionState = 0;

    public final AppEventListener eventReceiver = new PanelEventHandler(this);

    /**
     * While true, updateEnabledStates returns at once, so the blanket disable from setBusy is not
     * undone.
     */
    boolean busy = false;

    /**
     * Its finished flag chooses between the two button layouts in refresh and the two rule sets in
     * updateEnabledStates.
     */
    final Session user;

    public ActionPanel(View root, Session user) {
        this.user = user;

        this.panelView = root.findViewById(R.id.actionPanel);
        this.navRightToggle = root.findViewById(R.id.toggleDrawerActionButton);
        this.uploadButton = root.findViewById(R.id.uploadActionButton);
        this.downloadButton = root.findViewById(R.id.downloadActionButton);
        this.cutButton = root.findViewById(R.id.cutActionButton);
        this.copyButton = root.findViewById(R.id.copyActionButton);
        this.devicesButton = root.findViewById(R.id.devicesActionButton);
        this.pasteButton = root.findViewById(R.id.pasteActionButton);
        this.createButton = root.findViewById(R.id.createActionButton);
        this.updateButton = root.findViewById(R.id.updateActionButton);
        this.renameButton = root.findViewById(R.id.renameActionButton);
        this.selectButton = root.findViewById(R.id.selectActionButton);
        this.navLeftToggle = root.findViewById(R.id.toggleNavigationActionButton);
        this.deleteButton = root.findViewById(R.id.deleteActionButton);
        this.settingsButton = root.findViewById(R.id.settingsActionButton);

        // One lambda is shared by every button; onItemClick tells them apart by matching the int
        // it is given against the view ids.
        IndexClickListener clickCallback = id -> onItemClick(id);
        this.navRightToggle.clickListener = clickCallback;
        this.uploadButton.clickListener = clickCallback;
        this.downloadButton.clickListener = clickCallback;
        this.cutButton.clickListener = clickCallback;
        this.copyButton.clickListener = clickCallback;
        this.devicesButton.clickListener = clickCallback;
        this.pasteButton.clickListener = clickCallback;
        this.createButton.clickListener = clickCallback;
        this.updateButton.clickListener = clickCallback;
        this.renameButton.clickListener = clickCallback;
        this.selectButton.clickListener = clickCallback;
        this.navLeftToggle.clickListener = clickCallback;
        this.deleteButton.clickListener = clickCallback;
        this.settingsButton.clickListener = clickCallback;

        this.eventReceiver.enabled = true;
        EventRegistry.subscribe(EventType.UserItemsBufferCopied, eventReceiver);
        EventRegistry.subscribe(EventType.UserItemsBufferCleaned, eventReceiver);
        EventRegistry.subscribe(EventType.TimeTick, eventReceiver);

        // Applies the first layout; if resolveMode returns the starting value of currentMode, no
        // visibility changes here.
        refresh();
    }

    /**
     * Dispatches by view id: settings clears the item buffer directly, the two toggles open a
     * drawer, devices does nothing, and the rest forward a PanelAction.
     */
    private void onItemClick(int id) {
        switch (id) {
            case R.id.settingsActionButton:
                ItemsBufferManager.clearBuffer();
                break;
            case R.id.renameActionButton:
                actionListener.click(PanelAction.RENAME);
                break;
            case R.id.pasteActionButton:
                actionListener.click(PanelAction.PASTE);
                break;
            case R.id.selectActionButton:
                actionListener.click(PanelAction.SELECT);
                break;
            case R.id.updateActionButton:
                // Starts a cooldown counted in TimeTick events, 2 ticks for a finished session and
                // 5 otherwise; the button is disabled before the listener runs, so a second press
                // cannot fire during the cooldown.
                updateCountdown = user.finished ? 2 : 5;
                updateButton.setEnabled(false);
                actionListener.click(PanelAction.UPDATE);
                break;
            case R.id.createActionButton:
                actionListener.click(PanelAction.CREATE);
                break;
            case R.id.deleteActionButton:
                actionListener.click(PanelAction.DELETE);
                break;
            case R.id.uploadActionButton:
                actionListener.click(PanelAction.UPLOAD);
                break;
            case R.id.toggleDrawerActionButton: {
                DrawerController drawer = ScreenController.getMainScreen().drawerController;
                // Opens the start drawer only when the end drawer and the main drawer are both
                // closed, so this button does not open one drawer over another.
                if (drawer.drawerLayout.isDrawerOpen(Gravity.END) || drawer.mainDrawerOpen) {
                    return;
                }
                drawer.drawerLayout.openDrawer(Gravity.START);
                break;
            }
            case R.id.toggleNavigationActionButton: {
                DrawerController drawer = ScreenController.getMainScreen().drawerController;
                // Mirror of the case above: the end drawer opens only if the start drawer and the
                // main drawer are closed.
                if (drawer.drawerLayout.isDrawerOpen(Gravity.START) || drawer.mainDrawerOpen) {
                    return;
                }
                drawer.drawerLayout.openDrawer(Gravity.END);
                break;
            }
            case R.id.downloadActionButton:
                actionListener.click(PanelAction.DOWNLOAD);
                break;
            case R.id.copyActionButton:
                actionListener.click(PanelAction.COPY);
                break;
            case R.id.cutActionButton:
                actionListener.click(PanelAction.CUT);
                break;
            case R.id.devicesActionButton:
                break;
        }
    }

    /**
     * Sets every editing and transfer button to the opposite of busy, leaving the two toggles,
     * devices and settings as they are, then reapplies the mode rules. When busy clears, update
     * stays off until its cooldown reaches zero.
     */
    public final void setBusy(boolean busy) {
        this.busy = busy;

        uploadButton.setEnabled(!busy);
        downloadButton.setEnabled(!busy);
        cutButton.setEnabled(!busy);
        copyButton.setEnabled(!busy);
        pasteButton.setEnabled(!busy);
        createButton.setEnabled(!busy);
        updateButton.setEnabled(!busy && updateCountdown == 0);
        renameButton.setEnabled(!busy);
        selectButton.setEnabled(!busy);
        deleteButton.setEnabled(!busy);

        updateEnabledStates();
    }

    /**
     * The buffer takes priority: with items in the buffer the panel is in buffer mode even if the
     * select button is toggled on.
     */
    private int resolveMode() {
        int mode = PanelMode.BROWSE;
        if (ItemsBufferManager.hasBuffer()) {
            mode = PanelMode.BUFFER;
        } else if (selectButton.selected) {
            mode = PanelMode.SELECTION;
        }
        return mode;
    }

    /**
     * Stores the flag and reapplies enabled states at once.
     */
    public final void setEnabledByUser(boolean enabled) {
        this.enabledByUser = enabled;
        updateEnabledStates();
    }

    /**
     * Rebuilds visibility only when the mode changes: it hides all fourteen buttons, then shows
     * the set for the current mode and session state. Enabled flags are not touched here.
     */
    public final void refresh() {
        int mode = resolveMode();
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;

        boolean finished = this.user.finished;

        navRightToggle.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        cutButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        devicesButton.setVisibility(View.GONE);
        pasteButton.setVisibility(View.GONE);
        createButton.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        renameButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
        navLeftToggle.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);

        // A finished session shows paste, create and settings in buffer mode; cut, copy, rename,
        // select and delete in selection mode; and both toggles, create, update and select when
        // browsing.
        if (finished) {
            if (currentMode == PanelMode.BUFFER) {
                pasteButton.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.VISIBLE);
            } else if (currentMode == PanelMode.SELECTION) {
                cutButton.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                renameButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                navRightToggle.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.VISIBLE);
                navLeftToggle.setVisibility(View.VISIBLE);
            }
        } else if (currentMode == PanelMode.BUFFER) {
            uploadButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
        } else if (currentMode == PanelMode.SELECTION) {
            navRightToggle.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            renameButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            navLeftToggle.setVisibility(View.VISIBLE);
        } else {
            navRightToggle.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            navLeftToggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refines enabled flags for the current mode and session; each branch touches only the buttons
     * it has a rule for.
     */
    public final void updateEnabledStates() {
        if (busy) {
            return;
        }

        if (user.finished) {
            if (currentMode == PanelMode.BUFFER) {
                pasteButton.setEnabled(enabledByUser);
            } else if (currentMode == PanelMode.SELECTION) {
                boolean hasItems = itemCount != 0;
                cutButton.setEnabled(hasItems);
                copyButton.setEnabled(hasItems);
                // Rename needs exactly one item: with itemCount 3, cut, copy and delete are on but
                // rename is off.
                renameButton.setEnabled(itemCount == 1);
                deleteButton.setEnabled(hasItems);
            } else {
                selectButton.setEnabled(selectionState != 0);
            }
        } else if (!user.isPrimaryResumed()) {
            uploadButton.setEnabled(false);
            downloadButton.setEnabled(false);
            updateButton.setEnabled(false);
            createButton.setEnabled(false);
            selectButton.setEnabled(false);
            renameButton.setEnabled(false);
        } else if (currentMode == PanelMode.BUFFER) {
            uploadButton.setEnabled(true);
            createButton.setEnabled(true);
        } else if (currentMode == PanelMode.SELECTION) {
            boolean hasItems = itemCount != 0;
            downloadButton.setEnabled(hasItems);
            renameButton.setEnabled(itemCount == 1);
        } else {
            selectButton.setEnabled(selectionState != 0);
        }
    }

    /**
     * Stores the state and reapplies enabled states, which affects the select button in browse
     * mode.
     */
    public final void setSelectionState(int state) {
        this.selectionState = state;
        updateEnabledStates();
    }

    /**
     * Stores the three counts and reapplies enabled states; of the three, only itemCount is read
     * by this class.
     */
    public final void setCounts(int items, int folders, int files) {
        this.itemCount = items;
        this.folderCount = folders;
        this.fileCount = files;
        updateEnabledStates();
    }
}
