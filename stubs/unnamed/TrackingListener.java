// Stands in for the Audience Network SDK's visibility tracking callback.
package unnamed;

public interface TrackingListener {
    void onTrackingChanged(boolean visible);
}
