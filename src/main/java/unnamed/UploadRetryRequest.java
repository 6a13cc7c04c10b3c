package unnamed;

/**
 * {@link ResourceItem} subclass that decides about a file whose upload failed.
 *
 * <p>{@link #open()} skips to the next file via {@link UploadController#finishCurrentFile()};
 * {@link #close()} opens the current file again and resumes its upload.
 *
 * @see UploadController#finishCurrentFile()
 * @see UploadController#reopenEntry()
 */
final class UploadRetryRequest extends ResourceItem {
    final UploadController owner;

    /**
     * Constructs a request bound to the given {@link UploadController}.
     *
     * @param controller the controller to delegate to
     * @param mediaUrl   relative path of the file
     * @param fileName   name of the file
     */
    UploadRetryRequest(UploadController controller, String mediaUrl, String fileName) {
        super(mediaUrl, fileName);
        this.owner = controller;
    }

    @Override
    public final void open() {
        // Skips the failed file; its partial bytes were already rolled back.
        owner.finishCurrentFile();
    }

    @Override
    public final void close() {
        // Opens the same file again from its start and sends RESUME.
        owner.reopenEntry();
    }
}
