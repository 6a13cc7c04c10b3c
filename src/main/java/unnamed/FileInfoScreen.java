/*
 * Builds the confirmation screen for a file action chosen by a mode constant. The mode picks the
 * title, OK label and description, and decides which path, storage and option controls are shown.
 * The screen opens with spinners and OK disabled until showCount supplies the file count and total
 * size. In extract and store modes, refreshPath rebuilds the displayed target from shared state
 * (FileComState or StoreFileHolder) whenever the option checkbox, storage or folder changes, with
 * the pickers reporting back through onStorageChosen and onPathChosen.
 */
package unnamed;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbeno.filecom.views.PreferenceItem;

public class FileInfoScreen extends DialogFacade {

    @SuppressWarnings("unused")
    private static final String TAG = "del";

    private TextView sizeView, dateView, pathLabel, nameView, pathView, hintView;
    private ImageView pathIcon, pathIconAlt;
    private TextView titleView;
    private ProgressBar progressSize, progressDate;
    private PreferenceItem preferenceItem;
    private View sectionView, container;

    private Activity activity;
    private int mode;
    /**
     * Defaults to the root so refreshPath and the option visibility checks have a path even when
     * the constructor is given none.
     */
    private SafePath path = new SafePath("/");

    public FileInfoScreen(Activity activity, int forMode) {

        this.activity = activity;
        this.mode = forMode;

        setup();
    }

    public FileInfoScreen(String checkPath, Activity activity, int forMode) {

        this.activity = activity;
        this.mode = forMode;
        this.path = new SafePath(checkPath);

        setup();
    }

    public FileInfoScreen(String headerPath, String filePath, Activity activity, int forMode) {

        this.activity = activity;
        this.mode = forMode;

        String myPath;

        // Strips the header prefix so only the part below it is kept; e.g. header "/storage/" and
        // file "/storage/docs/a.txt" give "docs/a.txt", while a file outside the header is kept
        // whole.
        if (filePath.startsWith(headerPath)) {
            myPath = filePath.substring(headerPath.length());
        } else {
            myPath = filePath;
        }

        String relativeParent;

        // Drops a single trailing slash for the label, so "/storage/" becomes "/storage"; only one
        // slash is removed.
        if (headerPath.endsWith("/")) {
            relativeParent = headerPath.substring(0, headerPath.length() - 1);
        } else {
            relativeParent = headerPath;
        }

        this.path = new SafePath(myPath);
        SafePath safePath = new SafePath(relativeParent);

        // setup must run first because it binds pathLabel and the name views written by the next
        // two lines; in extract mode setup has already filled them, and these lines overwrite
        // that.
        setup();

        pathLabel.setText(safePath.relativePath());
        showPath(this.path.normalized);
    }

    private void setup() {

        // Zero means no resource: sync and delete set no description, and any unlisted mode leaves
        // all three at zero.
        int actionName = 0, actionLabel = 0, descriptionText = 0;

        if (mode == FileAction.ARCHIVE) {
            actionName = R.string.screen_archive_title;
            actionLabel = R.string.action_archive_to;
            descriptionText = R.string.sub_path_choice;
        } else if (mode == FileAction.SEND) {
            actionName = R.string.screen_send_title;
            actionLabel = R.string.action_send_to;
            descriptionText = R.string.sub_entire_transfer_defer;
        } else if (mode == FileAction.EXTRACT) {
            actionName = R.string.screen_extract_title;
            actionLabel = R.string.action_extract_to;
            descriptionText = R.string.sub_extract_location;
        } else if (mode == FileAction.STORE) {
            actionName = R.string.screen_transfer_to;
            actionLabel = R.string.action_store_to;
            descriptionText = R.string.sub_entire_store_defer;
        } else if (mode == FileAction.SYNC) {
            actionName = R.string.screen_sync_title;
            actionLabel = R.string.action_sync_to;
        } else if (mode == FileAction.DELETE) {
            actionName = R.string.screen_delete_title;
            actionLabel = R.string.action_delete;
        }

        initDialog(activity);
        setTitle(actionName);
        setOkText(actionLabel);
        setCancelText(R.string.action_cancel);
        setCustomView(R.layout.dialog_file_info);
        dialog.prepareContent();

        // OK stays disabled until showCount delivers the totals.
        setOkEnabled(false);
        setCancelable(true);

        sizeView = dialog.getView().findViewById(R.id.txt_size);
        progressSize = dialog.getView().findViewById(R.id.progress_count);

        dateView = dialog.getView().findViewById(R.id.txt_date);
        progressDate = dialog.getView().findViewById(R.id.progress_updated);

        pathLabel = dialog.getView().findViewById(R.id.txt_dialog_title);
        pathIcon = dialog.getView().findViewById(R.id.img_path_icon);

        nameView = dialog.getView().findViewById(R.id.txt_name);
        pathView = dialog.getView().findViewById(R.id.txt_path);

        pathIconAlt = dialog.getView().findViewById(R.id.img_path_icon_alt);

        preferenceItem = dialog.getView().findViewById(R.id.cat_options);
        sectionView = dialog.getView().findViewById(R.id.cat_storage);

        container = dialog.getView().findViewById(R.id.txt_action_description_container);

        hintView = dialog.getView().findViewById(R.id.txt_action_description);
        titleView = dialog.getView().findViewById(R.id.txt_path_title);

        // Only modes with a description overwrite the path title, so sync and delete keep the
        // layout's own text.
        if (descriptionText != 0) {
            titleView.setText(descriptionText);
        }

        container.setVisibility(View.GONE);

        if (mode == FileAction.SYNC || mode == FileAction.DELETE) {
            sectionView.setVisibility(View.GONE);
        } else if (mode == FileAction.EXTRACT) {

            sectionView.setVisibility(View.GONE);

            // hide toggles if only 1 storage
            boolean anySources = SessionManager.getRegistry().volumes.size() > 1;

            // anySources is true only with more than one volume; with one, the storage icon is
            // hidden and onViewClicked ignores storage-picker clicks.
            if (!anySources) {
                pathIcon.setVisibility(View.GONE);
            }

            // display in path header
            KeyBytes currentStorageId = FileComState.getCurrentKey();
            // The header label shows the path of the volume currently selected in FileComState.
            VendorEntry entry = SessionManager.getRegistry().findVolume(currentStorageId);
            pathLabel.setText(entry.path);

            // show on dialog header
            refreshPath();

            View.OnClickListener clickListener = (view) -> onViewClicked(anySources, view);

            pathLabel.setOnClickListener(clickListener);
            pathIcon.setOnClickListener(clickListener);
            nameView.setOnClickListener(clickListener);
            pathView.setOnClickListener(clickListener);
            pathIconAlt.setOnClickListener(clickListener);

            // Seeds the shared flag from the checkbox's initial state so FileComState agrees with
            // what is displayed before any toggle.
            FileComState.setFlag(preferenceItem.checkBox.isChecked());

            // The option checkbox is hidden when this screen's path has no relative part, as with
            // the default root.
            if (path.relativePath().length() == 0) {
                preferenceItem.setVisibility(View.GONE);
            } else {
                preferenceItem.setVisibility(View.VISIBLE);
            }

            // Later toggles store the flag in FileComState and call refreshPath through
            // PreferenceCheckListener.
            preferenceItem.changeListener = new PreferenceCheckListener(this);
        } else if (mode == FileAction.STORE) {

            sectionView.setVisibility(View.GONE);
            pathIcon.setVisibility(View.GONE);
            pathIconAlt.setVisibility(View.GONE);

            // update toggle
            boolean storageEnabled = preferenceItem.checkBox.isChecked();
            // Pushes the checkbox's initial state into StoreFileHolder before refreshPath reads
            // the store file.
            StoreFileHolder.setEnabled(storageEnabled);
            refreshPath();

            if (StoreFileHolder.getStoreFile().relativePath().length() == 0) {
                preferenceItem.setVisibility(View.GONE);
            } else {
                preferenceItem.setVisibility(View.VISIBLE);
            }

            preferenceItem.changeListener = new SettingToggleListener(this);
        } else {
            preferenceItem.setVisibility(View.GONE);
            pathIcon.setVisibility(View.GONE);
            pathIconAlt.setVisibility(View.GONE);
        }

        // The spinners stay up until showCount replaces them with the values.
        progressSize.setVisibility(View.VISIBLE);
        progressDate.setVisibility(View.VISIBLE);

        sizeView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
    }

    private void onViewClicked(boolean anySources, View view) {

        // Name, path and the alternate icon open the folder picker; the header label and storage
        // icon open the storage picker, but only with more than one volume. Each picker shows
        // itself in its constructor and reports back through the listener set here.
        switch (view.getId()) {
            case R.id.txt_name:
            case R.id.txt_path:
            case R.id.img_path_icon_alt:

                FolderPickerDialog dialog = new FolderPickerDialog(activity);
                dialog.listener = this::onPathChosen;
                break;

            case R.id.txt_dialog_title:
            case R.id.img_path_icon:
                if (!anySources) {
                    return;
                }

                // pick storage
                PickerDialog pickerDialog = new PickerDialog(activity);

                pickerDialog.listener = this::onStorageChosen;
                break;
        }
    }

    private void onStorageChosen(KeyBytes id) {

        // The label is updated from the registry before the shared key changes; the path display
        // is not refreshed here.
        pathLabel.setText(SessionManager.getRegistry().findVolume(id).path);
        FileComState.setCurrentKey(id);
    }

    private void onPathChosen(String path) {
        // The shared current file must be stored before refreshPath, which reads it back from
        // FileComState.
        FileComState.setCurrentFile(path);
        refreshPath();
    }

    // == other ==

    public final void showCount(int fileCount, long totalSize) {

        // sizeView receives the file count and dateView the formatted total size; both replace
        // their spinners.
        sizeView.setText(String.valueOf(fileCount));
        dateView.setText(FileUtils.formatSize(totalSize));

        progressSize.setVisibility(View.GONE);
        progressDate.setVisibility(View.GONE);

        sizeView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);

        // The storage section that setup hid for these modes is shown only once the totals are
        // known, and OK is enabled with it.
        if (mode == FileAction.EXTRACT || mode == FileAction.STORE) {
            sectionView.setVisibility(View.VISIBLE);
        }

        setOkEnabled(true);
    }

    /**
     * Only extract and store modes have a computed target to show; every other mode returns at
     * once.
     */
    final void refreshPath() {

        SafePath filePath;

        if (mode == FileAction.EXTRACT) {
            filePath = FileComState.getCurrentFile();
        } else if (mode == FileAction.STORE) {
            filePath = StoreFileHolder.getStoreFile();
        } else {
            return;
        }

        boolean isSwapped = preferenceItem.checkBox.isChecked();

        // With the checkbox unchecked, store mode shows this screen's own path and extract mode
        // shows the shared current file unchanged; extract mode also uses this plain form when
        // this screen's path is the root.
        if (!isSwapped || (mode != FileAction.STORE && path.relativePath().length() == 0)) {
            // plain path without highlighting
            if (mode == FileAction.STORE) {
                filePath = path;
            }
            showPath(filePath.normalized);
            return;
        }

        int startLength;
        SafePath swapPath;

        // startLength is the length of the base path, which is filePath in extract mode and this
        // screen's path in store mode; the other path is resolved onto that base.
        if (mode == FileAction.EXTRACT) {
            startLength = filePath.normalized.length();
            swapPath = filePath.resolve(path);
        } else {
            startLength = path.normalized.length();
            swapPath = path.resolve(filePath);
        }

        int baseColor = ContextCompatHelper.getColor(activity, R.color.text_secondary);
        int subColor = ContextCompatHelper.getColor(activity, R.color.text_primary);

        // The first startLength characters take the secondary text color and the rest the primary
        // one; e.g. with startLength 8 and a 20-character result, indices 0–7 are secondary and
        // 8–19 primary.
        Spannable truncated = new SpannableString(swapPath.normalized);
        truncated.setSpan(new ForegroundColorSpan(baseColor), 0, startLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        truncated.setSpan(new ForegroundColorSpan(subColor), startLength, swapPath.normalized.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        showPath(truncated);
    }

    private void showPath(CharSequence finalPath) {

        if (finalPath.length() == 0) {
            finalPath = "/";
        }

        // Paths over 100 characters go to pathView and shorter ones to nameView, with only one of
        // the two visible at a time; an empty path is shown as "/".
        if (finalPath.length() > 100) {
            nameView.setVisibility(View.GONE);
            pathView.setVisibility(View.VISIBLE);
            pathView.setText(finalPath);
        } else {
            pathView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(finalPath);
        }
    }

    /**
     * Reveals the hint container that setup hides, with the given text.
     */
    public final void showHint(int resId) {
        hintView.setText(resId);
        container.setVisibility(View.VISIBLE);
    }
}
