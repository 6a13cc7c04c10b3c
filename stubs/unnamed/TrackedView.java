// Stands in for the Audience Network SDK's trackable content view.
package unnamed;

public interface TrackedView {
    void setTrackingListener(TrackingListener listener);
}
