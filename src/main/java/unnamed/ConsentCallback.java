package unnamed;

import com.calbeno.filecom.MainActivity;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Goes on with the start once the consent information is known. A failed update goes on as well,
 * so the ad-personalisation step asks instead.
 */
public final class ConsentCallback implements ConsentInfoUpdateListener {
    final MainActivity activity;

    public ConsentCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdated(ConsentStatus status) {
        MainActivity.checkStorageOnStart(activity);
    }

    @Override
    public final void onFailedToUpdateConsentInfo(String reason) {
        MainActivity.checkStorageOnStart(activity);
    }
}
