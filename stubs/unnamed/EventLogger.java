// Stands in for the Audience Network SDK's event logger: events go to the log, never to a server.
package unnamed;

import android.util.Log;

import java.util.Map;

public class EventLogger {
    private static final String TAG = "EventLogger";

    public void logEvents(String placementId, Map<String, String> events) {
        Log.d(TAG, placementId + " " + events);
    }
}
