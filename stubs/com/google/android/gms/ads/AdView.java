// Stand-in for the Google Mobile Ads (AdMob) banner view: there is no ad network here, so every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import unnamed.AdListener;
import unnamed.AdRequestData;

public class AdView extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    /** Sets the ad size: no ad loads here, so it is not kept. */
    public void setAdSize(AdSize size) {
    }

    /** Sets the ad unit id: no ad loads here, so it is not kept. */
    public void setAdUnitId(String unitId) {
    }

    /** Sets the listener. */
    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Loads an ad: the answer, always no fill, comes later on the main thread. */
    public void loadAd(AdRequestData request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Resumes the view; with no ad shown there is nothing to restart. */
    public void resume() {
    }

    /** Pauses the view; with no ad shown there is nothing to stop. */
    public void pause() {
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loading = false;
    }
}
