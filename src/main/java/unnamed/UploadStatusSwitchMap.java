package unnamed;

// Maps each ControlStatus to the case number used in DownloadControlAction
final class UploadStatusSwitchMap {
    /**
     * Indexed by status - 1. Cases 1 to 4 are the end states a stop request leaves alone; 5 to 9
     * are the client's requests.
     */
    static final int[] uploadStatusMap = new int[ControlStatus.values().length];

    static {
        uploadStatusMap[ControlStatus.DONE_ACK - 1] = 1;
        uploadStatusMap[ControlStatus.RETRY - 1] = 2;
        uploadStatusMap[ControlStatus.ERROR - 1] = 3;
        uploadStatusMap[ControlStatus.SKIP - 1] = 4;
        uploadStatusMap[ControlStatus.START - 1] = 5;
        uploadStatusMap[ControlStatus.RESUME - 1] = 6;
        uploadStatusMap[ControlStatus.FINISH - 1] = 7;
        uploadStatusMap[ControlStatus.PAUSE - 1] = 8;
        uploadStatusMap[ControlStatus.STOP_REQUEST - 1] = 9;
    }
}
