/*
 * Turns each reply from the remote device into the next UploadController step. It switches first
 * on the event type last sent, then on the reply's type. Replies to START, RESUME or FINISH lead
 * to writing the file, applying the fit mode, moving to the next file, skipping or stopping.
 * Replies to PAUSE or STOP_REQUEST clear hasSelection and call a request method again, so it
 * finishes directly.
 */
package unnamed;

/**
 * Callback that handles the remote device's reply to the last upload event
 * sent by {@link UploadController}.
 *
 * <p>{@link #onRefresh()} resets the upload.
 *
 * @see UploadController#sendStartEvent()
 * @see UploadController#sendResumeEvent()
 * @see UploadController#reset() for fallback behavior
 */
final class UploadStateCallback extends Callback {
    final UploadController owner;

    /**
     * Constructs a callback bound to the given {@link UploadController}.
     *
     * @param controller the controller to delegate replies to
     */
    UploadStateCallback(UploadController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onResult(Object event) {
        FileStat callback = (FileStat) event;
        // Reads the shared uploadEvent, not the reply. A send made before this reply arrives would
        // change which branch handles it.
        switch (StateIndexMap.uploadEventIndex[owner.uploadEvent.type - 1]) {
            case 7: // START
                switch (StateIndexMap.uploadEventIndex[callback.type - 1]) {
                    case 1: // PROGRESS
                        // Handled like a failed write: a retry prompt, or a skip when muted.
                        owner.completeChunk();
                        return;
                    case 2: // DONE_ACK
                    case 6: // SKIP
                        // Cleared first so requestStopped ends at once, without another
                        // STOP_REQUEST.
                        owner.hasSelection.set(false);
                        owner.requestStopped();
                        break;
                    case 3: // CANCEL
                        // This reply starts the actual write of the opened file.
                        owner.resume();
                        return;
                    case 4: // RETRY
                        owner.applyFitMode();
                        return;
                    case 5: // ERROR
                        owner.requestSkipped();
                        return;
                    default:
                        break;
                }
                return;

            case 8: // RESUME
                switch (StateIndexMap.uploadEventIndex[callback.type - 1]) {
                    case 1: // PROGRESS
                    case 6: // SKIP
                        // After RESUME, both PROGRESS and SKIP go through the transfer's fit mode.
                        owner.applyFitMode();
                        return;
                    case 2: // DONE_ACK
                    case 4: // RETRY
                        owner.hasSelection.set(false);
                        owner.requestStopped();
                        break;
                    case 3: // CANCEL
                        owner.resume();
                        return;
                    case 5: // ERROR
                        owner.requestSkipped();
                        return;
                    default:
                        break;
                }
                return;

            case 9: // FINISH
                switch (StateIndexMap.uploadEventIndex[callback.type - 1]) {
                    case 1: // PROGRESS
                        owner.applyFitMode();
                        return;
                    case 3: // CANCEL
                        // Counts the file as done. retryCount, which getRepeat reports, goes up,
                        // and FINISHED_FILE lets advance() open the next index.
                        owner.transfer.displayMode = TaskState.FINISHED_FILE;
                        owner.retryCount++;
                        owner.advance();
                        return;
                    case 5: // ERROR
                        owner.requestSkipped();
                        return;
                    default:
                        // Any other reply to FINISH, including DONE_ACK, stops the upload
                        // directly.
                        owner.hasSelection.set(false);
                        owner.requestStopped();
                        return;
                }

            case 10: // PAUSE
                owner.hasSelection.set(false);
                // With hasSelection cleared, requestRetry now moves to RETRY and notifies the
                // finish listener.
                owner.requestRetry();
                return;

            case 11: // STOP_REQUEST
                owner.hasSelection.set(false);
                // Replays the stored request, which now takes the direct branch. A pendingState
                // outside RETRY to PAUSED replays nothing.
                switch (StateIndexMap.transferStateIndex[owner.pendingState - 1]) {
                    case 1: // RETRY
                        owner.requestRetry();
                        break;
                    case 2: // SKIPPED
                        owner.requestSkipped();
                        break;
                    case 3: // STOPPED
                        owner.requestStopped();
                        break;
                    case 4: // CANCELLED
                        owner.requestCancelled();
                        break;
                    case 5: // PAUSED
                        owner.requestPaused();
                        break;
                    default:
                        break;
                }

                // Any reply type but CANCEL also calls reset().
                switch (StateIndexMap.uploadEventIndex[callback.type - 1]) {
                    case 3: // CANCEL
                        return;
                    default:
                        owner.reset();
                        return;
                }

            default:
                // Replies to an event type with no branch here are ignored.
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Resets the upload, which stops it directly.
        owner.reset();
    }
}
