/*
 * Handles one control request for the download that UploadAction set up in the session's
 * DataFlowTask. OPEN opens the chosen entry, replies with its size and streams it through the
 * Netty channel. CLOSE pauses the download and replies with 0.
 */
package unnamed;

import java.io.IOException;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * A served download's next step, a RangeValue: OPEN sends the listed file at max, its size first
 * and then its bytes; CLOSE ends the download.
 */
public class UploadControlAction extends CommandHandler {
    private static final String TAG = "dbg";

    @Override
    public final void execute() {
        DataBundle request = session.readRequest();
        int type = request == null ? -1 : request.getInt(0);
        FileListController download = session.owner.services.transfer.download;
        // A request type outside RequestType's range is malformed and gets -2.
        if (type < 0 || type >= RequestType.values().length) {
            session.sendError((byte) -2);
            return;
        }
        // Refused with -3 when there is no download, when it is IDLE, or when a file is already
        // streaming, since OPEN sets UPLOADING.
        if (download == null || download.stateHolder.status == TaskState.IDLE
                || download.stateHolder.status == TaskState.UPLOADING) {
            session.sendStatus((byte) -3);
            return;
        }
        RangeValue range = new RangeValue(request);
        DataBundle reply = new DataBundle();
        switch (EventTypeMap.typeIndex[range.min - 1]) {
            case 1: // OPEN
                // max indexes matchedEntries: with three entries, only 0, 1 and 2 are accepted.
                if (range.max < 0 || range.max >= download.matchedEntries.size()) {
                    session.sendError((byte) -2);
                    return;
                }
                try {
                    download.stream = download.matchedEntries.get(range.max).openRead();
                    download.channel = new ChunkedFileSource(download.stream.getChannel());
                } catch (IOException e) {
                    session.sendStatus((byte) -3);
                    return;
                }
                // Set before replying, so a further OPEN during the write is refused above.
                download.stateHolder.status = TaskState.UPLOADING;
                // The size goes first, so the peer knows how many raw bytes follow.
                reply.put(0, download.channel.size);
                session.send(reply, false);
                Connection link = session.connection;
                Channel channel = link.getClient();
                ChannelFuture write = channel.write(download.channel, channel.newProgressivePromise());
                // Paused for the write; FileListFutureListener resumes it.
                link.keepAlive.unwatch();
                write.addListener(new FileListFutureListener(download));
                // Flushed only after the completion listener is attached.
                channel.flush();
                return;
            case 2: // CLOSE
                // CLOSE replies with a size of 0.
                download.setState(TaskState.PAUSED);
                reply.put(0, 0L);
                session.send(reply, false);
                return;
            default:
                session.sendError((byte) -2);
        }
    }
}
