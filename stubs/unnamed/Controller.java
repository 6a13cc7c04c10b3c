// Stands in for the Audience Network SDK's media-player controller: a playback clock with no media behind it, publishing its events.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Controller {
    private static final long TICK_MILLIS = 250;
    public final Events events = new Events();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final int totalMillis;
    private State state = State.READY;
    private int elapsedMillis;
    private long resumedAt;

    public Controller(int totalMillis) {
        this.totalMillis = totalMillis;
    }

    public State getState() {
        return state;
    }

    public void trigger(Action action) {
        if (action == Action.TOGGLE) {
            setActive(state != State.PLAYING);
        }
    }

    public void setActive(boolean active) {
        if (active == (state == State.PLAYING)) {
            return;
        }
        if (active) {
            if (state == State.READY) {
                events.publish(new LoadingEvent());
                events.publish(new ReadyEvent.Ready());
            } else if (state == State.FINISHED) {
                elapsedMillis = 0;
            }
            state = State.PLAYING;
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK_MILLIS);
            events.publish(new ActivateEvent.Activated());
        } else {
            elapsedMillis = getElapsedMillis();
            state = State.PAUSED;
            handler.removeCallbacks(tick);
            events.publish(new DeactivateEvent.Deactivated());
        }
    }

    public void restart() {
        handler.removeCallbacks(tick);
        elapsedMillis = 0;
        state = State.PAUSED;
        events.publish(new ResetEvent.Reset());
        setActive(true);
    }

    public int getElapsedMillis() {
        if (state != State.PLAYING) {
            return elapsedMillis;
        }
        return (int) Math.min(totalMillis, elapsedMillis + SystemClock.uptimeMillis() - resumedAt);
    }

    public int getTotalMillis() {
        return totalMillis;
    }

    private void tick() {
        events.publish(new TickEvent());
        events.publish(new ProgressEvent.Progress());
        if (getElapsedMillis() < totalMillis) {
            handler.postDelayed(tick, TICK_MILLIS);
            return;
        }
        elapsedMillis = totalMillis;
        state = State.FINISHED;
        events.publish(new DeactivateEvent.Deactivated());
    }

    public static final class Events {
        private final List<EventListener<?>> listeners = new ArrayList<>();

        public void subscribe(EventListener<?>... added) {
            Collections.addAll(listeners, added);
        }

        public void unsubscribe(EventListener<?>... removed) {
            listeners.removeAll(Arrays.asList(removed));
        }

        void publish(Event event) {
            for (EventListener<?> listener : new ArrayList<>(listeners)) {
                if (listener.getEventType().isInstance(event)) {
                    listener.onEvent(event);
                }
            }
        }
    }
}
