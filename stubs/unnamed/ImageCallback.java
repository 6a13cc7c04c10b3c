// Stands in for the Audience Network SDK's image load callback.
package unnamed;

public interface ImageCallback {
    void onImageLoaded(boolean loaded);
}
