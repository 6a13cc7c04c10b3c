package unnamed;

import android.os.SystemClock;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericProgressiveFutureListener;
import io.netty.util.concurrent.ProgressiveFuture;

/**
 * {@link ProgressListener} that tracks the write of the current file for
 * {@link UploadController}.
 *
 * <ul>
 *   <li>{@link #operationProgressed(ProgressiveFuture, long, long)}
 *       → records the bytes written since the last call via {@link StatChain#recordUpAmount(long)}
 *       → updates {@link UploadController#progress} and the task labels</li>
 *   <li>{@link #operationComplete(Future)}
 *       → sends the finish event on success, otherwise retries or cancels</li>
 * </ul>
 *
 * @see UploadController#resume()
 */
final class UploadFutureListener implements GenericProgressiveFutureListener {
    final UploadController owner;

    UploadFutureListener(UploadController owner) {
        this.owner = owner;
    }

    @Override
    public final void operationComplete(Future future) {
        Future result = future;
        // Runs on every completion to undo the pause set in resume().
        owner.context.stateMachine.connection.keepAlive.waiting = false;
        owner.context.stateMachine.connection.keepAlive.watch();

        // A late result is ignored once the state has left UPLOADING, for example after
        // closeChannel().
        if (owner.transfer.displayMode == TaskState.UPLOADING) {
            if (result.isSuccess()) {
                owner.sendFinishEvent();
                return;
            }

            // Blocks the calling thread for 200 ms before the storage check.
            SystemClock.sleep(200L);

            // A failed write with storage gone cancels the upload; otherwise the file goes through
            // completeChunk().
            if (!StorageUtils.isExternalMounted(owner.taskQueue.root.path) || !owner.taskQueue.root.isReadWrite()) {
                owner.requestCancelled();
                return;
            }
            owner.completeChunk();
        }
    }

    @Override
    public final void operationProgressed(ProgressiveFuture future, long progress, long total) {
        if (owner.transfer.displayMode == TaskState.UPLOADING) {
            // progress is cumulative for this file. With bytesDone 0, calls at 4096 and then 10000
            // record 4096 and then 5904.
            SessionEvents.addServiceTime(progress - owner.bytesDone);
            SessionEvents.addReceiverTime(progress - owner.bytesDone);
            owner.progress.addSample(progress - owner.bytesDone);
            owner.progress.recalculate();
            owner.transfer.setLabels(owner.progress.totalBytes, owner.progress.speedText, owner.progress.getEtaText());
            owner.transfer.eventHandler.scheduleUpdate();
            owner.bytesDone = progress;
        }
    }
}
