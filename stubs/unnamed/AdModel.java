// Stands in for the Audience Network SDK's ad model: its media and the visibility last reported to it.
package unnamed;

public class AdModel {
    private final Media media;
    boolean visible;

    public AdModel(String mediaUrl) {
        media = new Media(mediaUrl);
    }

    public Media getMedia() {
        return media;
    }

    public TrackingState getTrackingState() {
        return TrackingState.DEFAULT;
    }

    public void onTrackingChanged(boolean visible, boolean fromVideo) {
        this.visible = visible;
    }

    public static final class Media {
        public final String url;

        Media(String url) {
            this.url = url;
        }
    }
}
