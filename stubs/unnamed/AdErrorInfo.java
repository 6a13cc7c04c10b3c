// Stands in for the Audience Network SDK's internal ad error.
package unnamed;

public final class AdErrorInfo {
    public final String message;

    public AdErrorInfo(String message) {
        this.message = message;
    }
}
