// Stands in for the Audience Network SDK's media-player plugin interface.
package unnamed;

public interface Bindable {
    void bind(Controller controller);

    void unbind(Controller controller);
}
