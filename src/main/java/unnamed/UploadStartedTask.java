package unnamed;

/**
 * {@link ResourceHandle} subclass that continues the upload of a file.
 *
 * <p>{@link #open()} sends a resume event via {@link UploadController#sendResumeEvent()};
 * {@link #close()} skips to the next file via {@link UploadController#finishCurrentFile()}.
 *
 * @see UploadController#sendResumeEvent()
 * @see UploadController#finishCurrentFile()
 */
final class UploadStartedTask extends ResourceHandle {
    final UploadController owner;

    /**
     * Constructs a task bound to the given {@link UploadController}.
     *
     * @param controller the controller to delegate to
     * @param remoteDir  base directory on the remote device
     * @param fileName   name of the file to upload
     */
    UploadStartedTask(UploadController controller, String remoteDir, String fileName) {
        super(remoteDir, fileName);
        this.owner = controller;
    }

    @Override
    public final void open() {
        // Asks the device to resume the file at currentIndex.
        owner.sendResumeEvent();
    }

    @Override
    public final void close() {
        // Counts the current file as done and moves to the next.
        owner.finishCurrentFile();
    }
}
