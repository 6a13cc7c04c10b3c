/*
 * Phases of a DataFlowTask; UploadAction serves a download only in IDLE.
 */
package unnamed;

public final class SessionPhase {
    public static final int IDLE = 1;
    public static final int UPLOADING = 2;
    public static final int DOWNLOADING = 3;

    private SessionPhase() {}
}
