// Stands in for the Audience Network SDK's video completion tracker.
package unnamed;

public final class CompletionTracker {

    public interface Listener {
        void onCompleted();
    }
}
