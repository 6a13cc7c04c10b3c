package unnamed;

/**
 * What the end of the app's process drops: ServiceControl.onDestroy ends the process, while a
 * test run goes on in the same one.
 */
public final class ProcessEnd {
    public static void clear() {
        EventRegistry.subscriptions.clear();
    }
}
