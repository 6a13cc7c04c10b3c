package unnamed;

public class DownloadControlAction extends CommandHandler {
    private static final String TAG = "dbb";

    @Override
    public final void execute() {
        DataBundle proto = session.readRequest();
        FileStat prog = new FileStat(proto);
        if (prog.type < 1 || prog.type > UploadStatusSwitchMap.uploadStatusMap.length) {
            session.sendError((byte) -2);
            return;
        }
        DataFlowTask flow = session.env.core.transfers.transfer;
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
                    boolean spaceAvailable = prog.size <= upload.rootFile.volume.getFreeSpace();
                    if (!spaceAvailable) {
                        upload.status.state = ControlStatus.NO_SPACE;
                        break handled;
                    }
                    upload.bytesDone = prog.size;
                    upload.bytesBase = 0L;
                    upload.currentIndex = prog.mode;
                    upload.status.index = upload.currentIndex;
                    upload.openNextFile(false);
                    break handled;
                case 6:
                    spaceAvailable = prog.size <= upload.rootFile.volume.getFreeSpace();
                    if (!spaceAvailable) {
                        upload.status.state = ControlStatus.NO_SPACE;
                        break handled;
                    }
                    upload.bytesDone = prog.size;
                    upload.bytesBase = 0L;
                    upload.currentIndex = prog.mode;
                    upload.status.index = upload.currentIndex;
                    upload.openNextFile(true);
                    break handled;
                case 7:
                    upload.cancel(false);
                    upload.status.state = ControlStatus.CANCELLED;
                    break;
                case 8:
                    upload.cancel(true);
                    upload.status.state = ControlStatus.CANCELLED;
                    break;
                case 9:
                    switch (UploadStatusSwitchMap.uploadStatusMap[upload.status.state - 1]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break handled;
                        default:
                            upload.status.state = ControlStatus.ABORTED;
                            upload.cancel(false);
                            break;
                    }
                    break;
                default:
                    break;
            }

            upload.callback.finished();
        }
        DataBundle response = upload.status.toProto();
        session.send(response, false);
    }
}
