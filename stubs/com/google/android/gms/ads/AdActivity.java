// Stand-in for the Google Mobile Ads (AdMob) full-screen ad activity: there is never an ad to show, so it closes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
