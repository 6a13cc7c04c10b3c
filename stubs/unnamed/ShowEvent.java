// Stands in for the Audience Network SDK's media-player event of the same name.
package unnamed;

public final class ShowEvent extends Event {
}
