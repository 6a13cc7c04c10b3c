// Stands in for the Audience Network SDK's subscriber to the media player's activated event.
package unnamed;

public abstract class ActivateEvent extends EventListener<ActivateEvent.Activated> {

    @Override
    public final Class<Activated> getEventType() {
        return Activated.class;
    }

    public static final class Activated extends Event {
    }
}
