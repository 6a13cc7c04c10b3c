/*
 * Tests delivery by EventDispatcher to listeners subscribed in EventRegistry. A plain listener
 * gets the payload during the post call, while one with enabled set gets it only once the main
 * looper runs. Unsubscribing removes both listeners, and leaving a listener's last type removes
 * its whole entry from the registry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    /**
     * Records only payloads; the event type is ignored.
     */
    static final class Recorder extends AppEventListener {
        final ArrayList<Object> payloads = new ArrayList<>();

        @Override
        public void onEvent(EventType type, Object payload) {
            payloads.add(payload);
        }
    }

    @Test
    public void eventReachesPlainAtOnceAndEnabledOnMainLooper() {
        Recorder plain = new Recorder();
        Recorder enabled = new Recorder();
        // With enabled set, delivery is queued to the main looper, so this listener is still empty
        // right after the post.
        enabled.enabled = true;
        EventRegistry.subscribe(EventType.StatisticUpdated, plain);
        EventRegistry.subscribe(EventType.StatisticUpdated, enabled);

        EventDispatcher.postWithPayload(EventType.StatisticUpdated, "stats");
        // TimeTick has no subscriber here, so neither list grows past the one StatisticUpdated
        // payload.
        EventDispatcher.post(EventType.TimeTick);

        assertEquals(1, plain.payloads.size());
        assertEquals("stats", plain.payloads.get(0));
        assertEquals(0, enabled.payloads.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, enabled.payloads.size());
        assertEquals("stats", enabled.payloads.get(0));

        // One listener leaves every type at once and the other leaves its single type, so both
        // paths are covered.
        plain.unsubscribeAll();
        UUID id = enabled.getId();
        enabled.unsubscribe(EventType.StatisticUpdated);
        // Leaving its last type drops the listener's entry.
        assertFalse(EventRegistry.subscriptions.containsKey(id));
        EventDispatcher.postWithPayload(EventType.StatisticUpdated, "again");
        shadowOf(Looper.getMainLooper()).idle();
        // Neither listener receives "again", even after the looper is idled.
        assertEquals(1, plain.payloads.size());
        assertEquals(1, enabled.payloads.size());
    }
}
