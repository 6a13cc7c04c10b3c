// Stands in for the Audience Network SDK's subscriber to the media player's deactivated event.
package unnamed;

public abstract class DeactivateEvent extends EventListener<DeactivateEvent.Deactivated> {

    @Override
    public final Class<Deactivated> getEventType() {
        return Deactivated.class;
    }

    public static final class Deactivated extends Event {
    }
}
