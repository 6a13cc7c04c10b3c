package unnamed;

/**
 * Makes the UI of a session's file tasks. The browser sets the request and the names shown,
 * itself as the browser whose folder a task's end lists again, and stack, the popup stack the
 * task dialogs go on; without a stack a task runs without a dialog.
 */
public class TransferController {
    private static final String TAG = "ddj";

    public StorageFile request;
    public String sourceUrl;
    public String savePath;
    public ListenerRegistry stack;
    public FileBrowserFragment browser;

    public final PopupTaskManager createTask() {
        return new PopupTaskManager(this);
    }
}
