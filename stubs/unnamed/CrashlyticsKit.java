// Stand-in for the Crashlytics crash-report kit: records nothing.
package unnamed;

public final class CrashlyticsKit {
    public static void logException(Throwable t) {
    }
}
