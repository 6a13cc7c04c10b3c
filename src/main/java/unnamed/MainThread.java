/*
 * Posts tasks to the main looper from any thread. Each call creates a new Handler bound to that
 * looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public final class MainThread {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * The delay comes first here, unlike Handler.postDelayed.
     */
    public static void postDelayed(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
