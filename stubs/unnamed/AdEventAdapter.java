// Stands in for the Audience Network SDK's ad event callbacks.
package unnamed;

import android.view.View;

public abstract class AdEventAdapter {
    public abstract void onDismissed();

    public abstract void onDisplayed();

    public abstract void onLoaded(LoadedAd ad);

    public abstract void onViewReady(View view);

    public abstract void onError(AdErrorInfo error);

    public abstract void onClicked();

    public abstract void onImpressionLogged();

    public abstract void onVideoCompleted();
}
