// Stands in for the Audience Network SDK's report-flow tracker: it collects the flow's events and picked option ids.
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportTracker {
    public final List<String> events = new ArrayList<>();
    public final List<String> optionIds = new ArrayList<>();
    private boolean started;

    public void start() {
        if (!started) {
            clear();
            started = true;
        }
    }

    public boolean hasPendingEvents() {
        return !events.isEmpty() || !optionIds.isEmpty();
    }

    public Map<String, String> pendingEvents() {
        Map<String, String> pending = new HashMap<>();
        pending.put("events", TextUtils.join(",", events));
        pending.put("options", TextUtils.join(",", optionIds));
        return pending;
    }

    public void clear() {
        events.clear();
        optionIds.clear();
        started = false;
    }

    public enum ReportAction {
        NONE("none"), HIDE("hide"), REPORT("report");

        public final String label;

        ReportAction(String label) {
            this.label = label;
        }
    }
}
