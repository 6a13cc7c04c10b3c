/*
 * Gives the upload's TaskController its controls. play starts a speed meter and sends the folder
 * listing request, halt pauses the upload, and the getters report figures from UploadController.
 */
package unnamed;

/**
 * {@link TaskController.Controls} implementation for {@link UploadController}.
 *
 * @see UploadController
 */
final class UploadCallbacks implements TaskController.Controls {
    final UploadController owner;

    /**
     * Constructs callbacks bound to the given {@link UploadController}.
     *
     * @param uploadController the controller to delegate to
     */
    UploadCallbacks(UploadController uploadController) {
        this.owner = uploadController;
    }

    @Override
    public final void play() {
        // Sized by totalBytes as scanFiles left it.
        owner.progress = new SpeedMeter(owner.totalBytes);
        owner.uploadActionListener.device = owner.context.getConfigKey();

        // The root path is sent only when StoreFileHolder is enabled, and null otherwise.
        FolderListing request = new FolderListing(owner.files, owner.folderNames, owner.remoteDir,
                owner.settings, StoreFileHolder.isEnabled() ? owner.rootPath : null);

        DeviceRepository devHandler = owner.context.stateHandler;
        Callback<FileSortState> uiCallback = new UploadResultCallback(owner);

        // Without a stored config no request is sent, and onRefresh resets the upload.
        Config appConfig = Config.load(devHandler.session);
        if (appConfig != null) {
            new SyncRequest(request, uiCallback, appConfig.path);
        } else {
            uiCallback.onRefresh();
        }
    }

    @Override
    public final void halt() {
        // Ignored once abort() has set the flag.
        if (owner.aborted.get()) return;

        owner.requestPaused();
    }

    @Override
    public final int getState() {
        // Reports the number of scanned files, not a state constant.
        return owner.files.size();
    }

    @Override
    public final int getRepeat() {
        return owner.retryCount;
    }

    @Override
    public final long getLength() {
        return owner.totalBytes;
    }

    @Override
    public final boolean isMuted() {
        return false;
    }
}
