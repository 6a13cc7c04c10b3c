// Stands in for the Audience Network SDK's tracking mode.
package unnamed;

public enum TrackingState {
    DEFAULT
}
