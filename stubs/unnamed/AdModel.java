// Stands in for the Audience Network SDK's ad model: its media.
package unnamed;

public class AdModel {
    private final Media media;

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
    }

    public static final class Media {
        public final String url;

        Media(String url) {
            this.url = url;
        }
    }
}
