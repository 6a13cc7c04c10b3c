/*
 * Holds at most one pending copy or cut selection in an AtomicReference and posts an event on each
 * change; copy and cut both post UserItemsBufferCopied. copyToBuffer and cutToBuffer replace any
 * earlier buffer with COPY or MOVE mode; pasteInto takes the buffer, clears it, then runs a
 * SendTask on it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks clipboard selections for safe paste targets.
 */
public final class ItemsBufferManager {

    private static final AtomicReference<ItemsBuffer> buffer = new AtomicReference<>(null);

    public static void copyToBuffer(StorageFile locationFile, FileScanTask fileScanTask) {
        ItemsBuffer newItemsBuffer = new ItemsBuffer(locationFile, fileScanTask, SendTask.Mode.COPY);
        buffer.set(newItemsBuffer);
        EventDispatcher.post(EventType.UserItemsBufferCopied);
    }

    public static void cutToBuffer(StorageFile locationFile, FileScanTask fileScanTask) {
        ItemsBuffer newItemsBuffer = new ItemsBuffer(locationFile, fileScanTask, SendTask.Mode.MOVE);
        buffer.set(newItemsBuffer);
        EventDispatcher.post(EventType.UserItemsBufferCopied);
    }

    /**
     * True only when a buffer exists and its isBlockedFor returns true for path; with no buffer
     * the result is false.
     */
    public static boolean canPaste(StorageFile path) {
        ItemsBuffer b = buffer.get();
        if (b != null && b.isBlockedFor(path)) {

            return true;

        }
        return false;
    }

    public static boolean hasBuffer() {
        return (buffer.get() != null);
    }

    public static void clearBuffer() {
        buffer.set(null);
        EventDispatcher.post(EventType.UserItemsBufferCleaned);
    }

    public static void pasteInto(StorageFile dest, TaskController schedulable) {
        // Read once into a local so a concurrent clear between the check and use cannot change
        // which buffer is pasted.
        final ItemsBuffer itemsBuffer = buffer.get();
        if (itemsBuffer == null) {

            return;

        }
        clearBuffer();
        final SendTask sendTask = new SendTask(itemsBuffer);
        sendTask.execute(dest, schedulable);
    }

    public static ItemsBuffer getBuffer() {
        return buffer.get();
    }

}
