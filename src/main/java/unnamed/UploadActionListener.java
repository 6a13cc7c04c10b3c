package unnamed;

/**
 * Listener for {@link ActionType#UploadFilesAction} events carrying a {@link FileStat}.
 *
 * <p>A PROGRESS event for the current file while uploading closes the channel and
 * completes the chunk; for another file, or a DONE_ACK event, the upload is stopped.
 *
 * @see UploadController
 * @see FileStat
 */
final class UploadActionListener extends ActionListener {
    final UploadController owner;

    /**
     * Constructs a listener bound to the given {@link UploadController}.
     *
     * @param controller the controller to update
     */
    UploadActionListener(UploadController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onAction(ActionType type, Object payload) {
        if (type == ActionType.UploadFilesAction) {
            if (payload == null) return;

            FileStat event = (FileStat) payload;
            // event.type is 1-based.
            switch (StateIndexMap.uploadEventIndex[event.type - 1]) {
                case 1: // PROGRESS
                    // Progress reports matter only during a write.
                    if (owner.transfer.displayMode != TaskState.UPLOADING) return;

                    // mode carries the currentIndex that was sent with start or resume. A report
                    // about another file stops the upload.
                    if (owner.currentIndex != event.mode) {
                        owner.requestStopped();
                    } else {
                        // Closing first sets CLOSING, so the ending write result is ignored.
                        owner.closeChannel();
                        owner.completeChunk();
                    }
                    return;

                case 2: // DONE_ACK
                    owner.requestStopped();
                    break;

                default:
                    break;
            }
        }
    }
}
