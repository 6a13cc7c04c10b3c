// Stands in for the Audience Network SDK's media-player action.
package unnamed;

public enum Action {
    TOGGLE
}
