/*
 * Base for a controllable task: public fields hold display, scale, fit, repeat, volume, position
 * and label settings, subclasses implement the lifecycle callbacks, and status queries and
 * requestStop are forwarded to the Controls delegate in controller.
 */
package unnamed;

public abstract class TaskController {

    public interface Controls {
        void play();
        void halt();
        int getState();
        int getRepeat();
        long getLength();
        boolean isMuted();
    }

    public static final class PlaybackMode {

        protected PlaybackMode() {}

        public static final int MODE_FIRST  = 1;
        public static final int MODE_SECOND = 2;
        public static final int MODE_THIRD  = 3;

        private static final int[] VALUES = {MODE_FIRST, MODE_SECOND, MODE_THIRD};

        /**
         * Returns a copy, so a caller writing into the array cannot change VALUES for later
         * callers.
         */
        public static int[] values() {
            return VALUES.clone();
        }

    }

    public int displayMode = TaskState.DEFAULT;

    public int scaleMode = ResultCode.DEFAULT;

    public int fitMode = PlaybackMode.MODE_FIRST;

    public boolean muted = false;

    public boolean looping = false;

    public int repeatMode = RepeatMode.DEFAULT;

    public int state;

    public String title;

    /**
     * Built during field initialization with this, before any subclass constructor body runs.
     */
    public final ThrottledNotifier eventHandler = new ThrottledNotifier(this);

    public abstract void start();

    public abstract void onError();

    public abstract void onReady();

    public abstract void onHandle(ResourceHandle resource);

    public abstract void onDescriptor(ResourceItem item);

    public abstract void onFinish();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void release();

    public abstract void skip();

    public abstract void rewind();

    public abstract void seek(long channel, long position);

    public abstract void update();

    /**
     * Must be set before requestStop or any getter below; each calls it directly, so a null
     * controller throws NullPointerException.
     */
    public Controls controller;

    public int volume = 0;

    public long position = 0;

    protected String label = null;

    protected String subLabel = null;

    public final void setLabels(long position, String primary, String secondary) {
        this.position = position;
        this.label = primary;
        this.subLabel = secondary;
    }

    public final void requestStop() {
        controller.halt();
    }

    /**
     * Each getter forwards to a differently named Controls method: getPosition to getState,
     * getDuration to getRepeat, getElapsed to getLength and isReady to isMuted; with a
     * ControllerBridge these are SendTask's state, repeat and length and the bridge's flag.
     */
    public final int getPosition() {
        return controller.getState();
    }

    public final int getDuration() {
        return controller.getRepeat();
    }

    public final long getElapsed() {
        return controller.getLength();
    }

    public final boolean isReady() {
        return controller.isMuted();
    }

}
