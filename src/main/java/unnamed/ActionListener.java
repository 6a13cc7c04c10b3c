/*
 * Base action listener: an id that serves as its subscription key and is created again if cleared,
 * an optional device filter, and an async flag.
 */
package unnamed;

import java.util.UUID;

public class ActionListener {
    private UUID id = UUID.randomUUID();
    public KeyBytes device = null;
    boolean async = false;

    final UUID getId() {
        if (this.id == null) {
            this.id = UUID.randomUUID();
        }

        return this.id;
    }

    public void onAction(ActionType type, Object payload) {}

}
