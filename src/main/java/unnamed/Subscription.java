package unnamed;

/**
 * A listener of one session's link states, added through Session.addListener.
 */
public abstract class Subscription {
    Session session;

    public abstract void onStateChanged(int mask);

    public final void unsubscribe() {
        Session owner = session;
        session = null;
        if (owner != null) {
            owner.listeners.remove(this);
        }
    }
}
