// Stands in for the Audience Network SDK's image loader: no ad image is fetched, so every load reports none.
package unnamed;

import android.widget.ImageView;

public class ImageLoader {
    private final ImageView imageView;
    ImageCallback callback;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageLoader init() {
        imageView.setImageDrawable(null);
        return this;
    }

    public void load(String url) {
        if (callback != null) {
            callback.onImageLoaded(false);
        }
    }
}
