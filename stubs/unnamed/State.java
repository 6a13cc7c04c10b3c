// Stands in for the Audience Network SDK's media-player state.
package unnamed;

public enum State {
    READY, PLAYING, PAUSED, FINISHED
}
