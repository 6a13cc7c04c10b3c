// Stand-in for the Audience Network full-screen ad activity: there is never an ad to show, so it closes.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;

public class AudienceNetworkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
