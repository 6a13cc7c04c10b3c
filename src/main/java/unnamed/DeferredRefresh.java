package unnamed;

/**
 * Wraps the owner's refresh so it can be handed to something that runs a Runnable later.
 */
final class DeferredRefresh implements Runnable {
    final AnimationHost owner;

    DeferredRefresh(AnimationHost host) {
        owner = host;
    }

    @Override
    public final void run() {
        owner.refresh();
    }
}
