/*
 * Builds four tables that turn an int constant of TaskState, PlaybackMode, ResultCode2 or
 * ControlStatus into the case number tested by switches in UploadController, UploadResultCallback,
 * UploadStateCallback and UploadActionListener. Each table is sized by the number of constants and
 * indexed by the constant minus one. Slots never assigned stay 0 and fall to a switch's default
 * branch. Each assignment has its own try, so a missing field leaves just that slot at 0.
 */
package unnamed;

/**
 * Switch index arrays for {@link TaskState}, {@link TaskController.PlaybackMode},
 * {@link ResultCode2} and {@link ControlStatus}.
 */
final class StateIndexMap {
    /** Switch index for {@link TaskState}. */
    static final int[] transferStateIndex;
    /** Switch index for {@link TaskController.PlaybackMode}. */
    static final int[] modeIndex;
    /** Switch index for {@link ResultCode2}. */
    static final int[] uiEventIndex;
    /** Switch index for {@link ControlStatus}. */
    static final int[] uploadEventIndex;
    static {
        // Each constant must lie between 1 and all().length. A value outside that range throws an
        // uncaught ArrayIndexOutOfBoundsException and stops the class from initializing.
        transferStateIndex = new int[TaskState.all().length];

        try {
            // Numbers 1 to 7 are the states where UploadController.advance() returns without
            // moving on.
            transferStateIndex[TaskState.RETRY - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.SKIPPED - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.STOPPED - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.CANCELLED - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.PAUSED - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.ERROR - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.NONE - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
        // Numbers 8 to 13 are the states from which advance() opens the next selected file. A
        // TaskState with no entry here, such as UPLOADING, reads 0, and advance() then takes its
        // default branch to STOPPED.
        try {
            transferStateIndex[TaskState.CLOSING - 1] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.OPENING - 1] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.PENDING_RETRY - 1] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.SCANNED - 1] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.FINISHED_FILE - 1] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            transferStateIndex[TaskState.FINISHED - 1] = 13;
        } catch (NoSuchFieldError e) {
        }

        // applyFitMode handles only case 1, which resends RESUME, and case 2, which skips the
        // file. MODE_FIRST's 3 therefore takes its default branch and queues the file again.
        modeIndex = new int[TaskController.PlaybackMode.values().length];

        try {
            modeIndex[TaskController.PlaybackMode.MODE_SECOND - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeIndex[TaskController.PlaybackMode.MODE_THIRD - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeIndex[TaskController.PlaybackMode.MODE_FIRST - 1] = 3;
        } catch (NoSuchFieldError e) {
        }

        // Used by UploadResultCallback on the listing reply's sortOrder. There, 6 and 7 share one
        // branch that moves the transfer to STOPPED.
        uiEventIndex = new int[ResultCode2.all().length];

        try {
            uiEventIndex[ResultCode2.SUCCESS - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.RETRY - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.SKIP - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.PAUSE - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.STOP - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.UNKNOWN - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            uiEventIndex[ResultCode2.CANCEL - 1] = 7;
        } catch (NoSuchFieldError e) {
        }

        // Numbers 7 to 11 are the event types UploadController sends: START, RESUME, FINISH, PAUSE
        // and STOP_REQUEST. UploadStateCallback first switches on these, then on reply types 1 to
        // 6.
        uploadEventIndex = new int[ControlStatus.all().length];

        try {
            uploadEventIndex[ControlStatus.PROGRESS - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.DONE_ACK - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.CANCEL - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.RETRY - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.ERROR - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.SKIP - 1] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.START - 1] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.RESUME - 1] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.FINISH - 1] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.PAUSE - 1] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            uploadEventIndex[ControlStatus.STOP_REQUEST - 1] = 11;
        } catch (NoSuchFieldError e) {
        }
    }
}
