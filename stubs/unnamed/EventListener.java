// Stands in for the Audience Network SDK's media-player event subscriber: it hears the events of one type.
package unnamed;

public abstract class EventListener<T extends Event> {

    public abstract Class<T> getEventType();

    public abstract void onEvent(Event event);
}
