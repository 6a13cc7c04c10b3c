package unnamed;

/**
 * Sends an upload request to the remote device at path; the reply, the accepted file indices,
 * goes to the callback.
 */
public final class SyncRequest {
    public SyncRequest(FolderListing request, Callback<FileSortState> callback, String path) {
        Session session = null;
        for (Session device : DeviceManager.getVisibleDevices()) {
            if (device.config.address.equals(path) && device.stateMachine.connection != null) {
                session = device;
            }
        }
        if (session == null) {
            callback.onRefresh();
            return;
        }
        // The keys FolderListing reads: 0 the files, 1 the empty folders, 2 the target folder,
        // 3 the target volume, 4 the source folder.
        ProtoArray files = new ProtoArray();
        for (TransferEntry entry : request.folders) {
            files.add(entry.toPersistent());
        }
        ProtoArray folders = new ProtoArray();
        for (String name : request.files) {
            folders.add(name);
        }
        DataBundle message = new DataBundle();
        message.put(0, files);
        message.put(1, folders);
        message.put(2, request.name);
        message.put(3, request.owner.toStore());
        message.put(4, request.path);
        session.stateHandler.request(DeviceRepository.UPLOAD, message, callback, false, FileSortState::new);
    }
}
