// Stands in for the Audience Network SDK's media load callback of a ViewTracker.
package unnamed;

public final class ContentLoadCallback {
    public ContentLoadCallback(ViewTracker tracker) {
    }
}
