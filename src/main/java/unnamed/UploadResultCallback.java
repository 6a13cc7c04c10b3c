package unnamed;

import android.util.SparseBooleanArray;

/**
 * Callback that processes the reply to the folder listing request: the indices of
 * the files to upload, or the reason the upload cannot go on.
 *
 * <p>{@link #onRefresh()} resets the upload.
 *
 * @see UploadController#reset() for fallback behavior
 */
final class UploadResultCallback extends Callback {
    final UploadController owner;

    /**
     * Constructs a callback bound to the given {@link UploadController}.
     *
     * @param controller the controller to delegate results to
     */
    UploadResultCallback(UploadController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onResult(Object payload) {
        FileSortState callback = (FileSortState) payload;

        // sortOrder is 1-based.
        switch (StateIndexMap.uiEventIndex[callback.sortOrder - 1]) {
            case 1: // SUCCESS
                owner.selectedIndices = callback.ids;
                // With nothing to upload, the upload rewinds and finishes without subscribing to
                // actions.
                if (owner.selectedIndices == null || owner.selectedIndices.size() == 0) {
                    owner.transfer.displayMode = TaskState.REWINDING;
                    MainThread.post(owner.transfer::rewind);

                    owner.finishListener.finished();
                    return;
                }

                // Set before advance(), so from here on stop requests go through the device.
                owner.hasSelection.set(true);
                ActionRegistry.subscribe(ActionType.UploadFilesAction, owner.uploadActionListener);

                boolean outOfRange = false;
                // Repeated indices collapse to one key. For example, [0, 2, 2] gives size 2
                // against 3, so the selection is rejected.
                SparseBooleanArray indices = new SparseBooleanArray(owner.selectedIndices.size());

                // Reject indices that are out of range or repeated
                for (Integer idx : owner.selectedIndices) {
                    // Checked against entries, the list that selectedIndices points into.
                    if (idx < 0 || idx >= owner.entries.size()) {
                        outOfRange = true;
                        break;
                    }
                    indices.put(idx, true);
                }
                if (outOfRange || indices.size() != owner.selectedIndices.size()) {
                    owner.reset();
                    return;
                }
                // currentIndex is still -1, so this opens the first selected file. It relies on
                // the SCANNED state set by the scan.
                owner.advance();
                return;

            case 2: // RETRY
                owner.transfer.displayMode = TaskState.ERROR;
                MainThread.post(owner.transfer::onError);
                break;

            case 3: // SKIP
                owner.transfer.displayMode = TaskState.CANCELLED;
                MainThread.post(owner.transfer::update);
                break;

            case 4: // PAUSE
                owner.transfer.displayMode = TaskState.SKIPPED;
                MainThread.post(owner.transfer::release);
                break;

            case 5: // STOP
                owner.transfer.displayMode = TaskState.REWINDING;
                MainThread.post(owner.transfer::rewind);
                break;

            case 6: // UNKNOWN
            case 7: // CANCEL
                owner.transfer.displayMode = TaskState.STOPPED;
                MainThread.post(owner.transfer::skip);
                break;

            default:
                break;
        }

        // Reached by every branch that breaks; a started upload finishes when its last file is done.
        owner.finishListener.finished();
    }

    @Override
    public final void onRefresh() {
        owner.reset();
    }
}
