package unnamed;

/**
 * Listener for {@link EventType#StoragesUpdated} events that cancels the upload
 * when the scanned storage is no longer available.
 *
 * <p>When unavailable: closes the current channel and stream and transitions
 * to {@link TaskState#CANCELLED}.
 *
 * @see UploadController
 * @see EventType#StoragesUpdated
 */
final class UploadStorageListener extends AppEventListener {
    final UploadController owner;

    /**
     * Constructs a listener bound to the given {@link UploadController}.
     *
     * @param controller the controller to cancel when storage is lost
     */
    UploadStorageListener(UploadController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public final void onEvent(EventType type, Object payload) {
        // Every storage event triggers this check. Only the state is changed: the scan loop and
        // UploadFutureListener see CANCELLED and stop.
        if (!(StorageUtils.isExternalMounted(owner.taskQueue.root.path) && owner.taskQueue.root.isReadWrite())) {
            owner.closeChannel();
            owner.transfer.displayMode = TaskState.CANCELLED;
        }
    }
}
