/*
 * Reacts to storage being mounted, removed or ejected by reloading the session's storage list and,
 * once events settle, returning the UI to the main drawer. onReceive records the event time and
 * schedules notifyStoragesUpdated after 100 ms. That step reloads the storages, posts
 * StoragesUpdated and schedules refreshIfLatest 1000 ms later. refreshIfLatest acts only if no
 * newer event has replaced the recorded time, so a burst of broadcasts ends in a single drawer
 * refresh.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.UUID;

/** Позволяет контролировать изменения носителей информации */
public class MediaStateReceiver extends BroadcastReceiver {
    private static final String EMPTY = "";

    public Context context;
    private long lastEventTime = 0;// хранит время последнего события носителя информации

    /** Создает фильтр событий приемника */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file URI, so the filter needs the "file" scheme to match them.
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // When syncRegistry(true) returns false the event is dropped, and no timestamp or callback
        // is recorded.
        if (!SessionManager.syncRegistry(true)) return;

        lastEventTime = System.currentTimeMillis();
        // This copy travels with the callbacks and is compared with lastEventTime after the
        // delays.
        final long expectedEventTime = lastEventTime;
        ScreenController.showAppStarting();
        CallbackScheduler.register(100L, false, uuid -> notifyStoragesUpdated(expectedEventTime, uuid));
    }

    private void notifyStoragesUpdated(long expectedEventTime, UUID uuid) {
        SessionManager.getSession().storages.load();
        EventDispatcher.post(EventType.StoragesUpdated);
        CallbackScheduler.register(1000L, false, nextUuid -> refreshIfLatest(expectedEventTime, nextUuid));
    }

    private void refreshIfLatest(long expectedEventTime, UUID uuid) {
        if (lastEventTime != expectedEventTime) {
            // there was another event
            return;
        }
        MainThread.post(ScreenController::showMainDrawer);
    }
}
