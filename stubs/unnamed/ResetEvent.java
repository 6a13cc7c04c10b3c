// Stands in for the Audience Network SDK's subscriber to the media player's reset event.
package unnamed;

public abstract class ResetEvent extends EventListener<ResetEvent.Reset> {

    @Override
    public final Class<Reset> getEventType() {
        return Reset.class;
    }

    public static final class Reset extends Event {
    }
}
