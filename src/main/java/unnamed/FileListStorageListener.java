/*
 * On any storage update, if the scan root is not mounted or not read-write, closes the
 * controller's stream and marks the listing CANCELLED.
 */
package unnamed;

final class FileListStorageListener extends AppEventListener {
    final FileListController owner;

    FileListStorageListener(FileListController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onEvent(EventType type, Object o) {
        if (!(StorageUtils.isExternalMounted(owner.taskQueue.root.path) && owner.taskQueue.root.isReadWrite())) {
            owner.closeStream();
            owner.stateHolder.status = TaskState.CANCELLED;
        }
    }
}
