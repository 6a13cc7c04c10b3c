// Stands in for the Audience Network SDK's subscriber to the media player's ready event.
package unnamed;

public abstract class ReadyEvent extends EventListener<ReadyEvent.Ready> {

    @Override
    public final Class<Ready> getEventType() {
        return Ready.class;
    }

    public static final class Ready extends Event {
    }
}
