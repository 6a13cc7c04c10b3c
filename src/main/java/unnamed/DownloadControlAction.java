/*
 * Applies a control command to the running upload, such as resuming from an offset, cancelling or
 * aborting, and then replies with the upload's status. The command type is translated through
 * UploadStatusSwitchMap. Commands are refused unless the transfer is in the UPLOADING phase.
 */
package unnamed;

public class DownloadControlAction extends CommandHandler {
    private static final String TAG = "dbb";

    @Override
    public final void execute() {
        DataBundle proto = session.readRequest();
        FileStat prog = new FileStat(proto);
        // type is 1-based; valid values run from 1 to the map's length because the map is indexed
        // with type - 1.
        if (prog.type < 1 || prog.type > UploadStatusSwitchMap.uploadStatusMap.length) {
            session.sendError((byte) -2);
            return;
        }
        DataFlowTask flow = session.owner.services.transfer;
        if (flow.state != SessionPhase.UPLOADING) {
            session.sendStatus((byte) -3);
            return;
        }
        UploadManager upload = flow.uploadTask;

        // Leaving this block early skips the finished() notification.
        handled:
        {
            switch (UploadStatusSwitchMap.uploadStatusMap[prog.type - 1]) {
                case 5:
                    // Resuming needs the reported size to fit in free space; otherwise the status
                    // becomes NO_SPACE and no file is opened.
                    boolean spaceAvailable = prog.size <= upload.rootFile.volume.getFreeSpace();
                    if (!spaceAvailable) {
                        upload.status.type = ControlStatus.NO_SPACE;
                        break handled;
                    }
                    // Progress is set to the given byte count, the base restarts at zero and the
                    // file index comes from mode; cases 5 and 6 differ only in the flag passed to
                    // openNextFile.
                    upload.bytesDone = prog.size;
                    upload.bytesBase = 0L;
                    upload.currentIndex = prog.mode;
                    upload.status.mode = upload.currentIndex;
                    upload.openNextFile(false);
                    break handled;
                case 6:
                    spaceAvailable = prog.size <= upload.rootFile.volume.getFreeSpace();
                    if (!spaceAvailable) {
                        upload.status.type = ControlStatus.NO_SPACE;
                        break handled;
                    }
                    upload.bytesDone = prog.size;
                    upload.bytesBase = 0L;
                    upload.currentIndex = prog.mode;
                    upload.status.mode = upload.currentIndex;
                    upload.openNextFile(true);
                    break handled;
                case 7:
                    // Cases 7 and 8 cancel with different flags, then reach finished().
                    upload.cancel(false);
                    upload.status.type = ControlStatus.CANCELLED;
                    break;
                case 8:
                    upload.cancel(true);
                    upload.status.type = ControlStatus.CANCELLED;
                    break;
                case 9:
                    // Abort looks up the current status: types that map to 1 through 4 are left
                    // untouched, and any other type is marked ABORTED and cancelled.
                    switch (UploadStatusSwitchMap.uploadStatusMap[upload.status.type - 1]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break handled;
                        default:
                            upload.status.type = ControlStatus.ABORTED;
                            upload.cancel(false);
                            break;
                    }
                    break;
                default:
                    break;
            }

            upload.callback.finished();
        }
        // The status is sent on every path through the switch, including NO_SPACE and ignored
        // aborts.
        DataBundle response = upload.status.toProto();
        session.send(response, false);
    }
}
