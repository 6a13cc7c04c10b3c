// Stands in for the Audience Network SDK's media-player event.
package unnamed;

public abstract class Event {
}
