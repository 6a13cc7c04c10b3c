package unnamed;

import android.os.SystemClock;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericProgressiveFutureListener;
import io.netty.util.concurrent.ProgressiveFuture;

/**
 * {@link ProgressListener} that tracks a write for {@link FileListController}.
 *
 * <ul>
 *   <li>{@link #operationProgressed(ProgressiveFuture, long, long)}
 *       → records the bytes since the last call via {@link StatChain#recordBroadcastTime(long)}</li>
 *   <li>{@link #operationComplete(Future)}
 *       → sets the resulting state unless the transfer was closed, paused or cancelled</li>
 * </ul>
 *
 * @see ProgressListener
 */
public final class FileListFutureListener implements GenericProgressiveFutureListener {
    final FileListController owner;
    /**
     * Cumulative bytes already recorded by this listener.
     */
    private long lastBytes;

    /**
     * Constructs the listener bound to the given controller.
     */
    public FileListFutureListener(FileListController c) {
        this.owner = c;
        this.lastBytes = 0L;
    }

    @Override
    public final void operationComplete(Future future) {
        Future result = future;
        // Resumed on every completion, whatever the outcome.
        owner.context.getPendingRequest().connection.keepAlive.waiting = false;
        owner.context.getPendingRequest().connection.keepAlive.watch();

        // These states come from closeStream(), a pause or storage loss; the result is dropped.
        if (owner.stateHolder.status == TaskState.CLOSING
                || owner.stateHolder.status == TaskState.PAUSED
                || owner.stateHolder.status == TaskState.CANCELLED) {
            return;
        }

        if (result.isSuccess()) {
            owner.stateHolder.status = TaskState.FINISHED_FILE;
        } else {
            // Blocks the calling thread for 200 ms before the storage check.
            SystemClock.sleep(200L);

            // A retry is offered only while storage is still mounted read-write.
            if (StorageUtils.isExternalMounted(owner.taskQueue.root.path) && owner.taskQueue.root.isReadWrite()) {
                owner.stateHolder.status = TaskState.PENDING_RETRY;
            } else {
                owner.stateHolder.status = TaskState.CANCELLED;
            }
        }
    }

    @Override
    public final void operationProgressed(ProgressiveFuture future, long progress, long total) {
        // progress is cumulative. Calls at 1000 and then 2500 record 1000 and then 1500.
        SessionEvents.addBroadcastTime(progress - this.lastBytes);
        SessionEvents.addReceiverTime(progress - this.lastBytes);
        this.lastBytes = progress;
    }
}
