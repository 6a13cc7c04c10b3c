// Stand-in for Firebase Analytics: records nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Records nothing, unlike Firebase Analytics, which logs the screen view.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
