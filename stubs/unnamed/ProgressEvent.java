// Stands in for the Audience Network SDK's subscriber to the media player's progress event.
package unnamed;

public abstract class ProgressEvent extends EventListener<ProgressEvent.Progress> {

    @Override
    public final Class<Progress> getEventType() {
        return Progress.class;
    }

    public static final class Progress extends Event {
    }
}
