/*
 * Wraps the consent SDK's consent information in a static field, so init must run before any other
 * method here. requestConsent asks the SDK for an update, stores a consent level in the settings,
 * then hands the result to the caller's listener. setConsentStatus stores a chosen status and
 * marks the level ACCEPTED. Each stored level is committed at once.
 */
package unnamed;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Keeps the personalised-ads choice through the consent SDK and records the consent level that
 * AppHelper.getConsentLevel reads.
 */
public final class ConsentManager {
    private static final String TAG = "dfc";
    private static ConsentInformation information;

    public static void init() {
        information = ConsentInformation.getInstance(AppHelper.getContext());
    }

    /**
     * Asks the SDK whether consent is needed, records the level and then hands the answer on.
     */
    public static void requestConsent(ConsentInfoUpdateListener callback) {
        information.requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                // Any known status counts as ACCEPTED. An UNKNOWN status outside the EEA counts as
                // NOT_REQUIRED. An UNKNOWN status inside the EEA, or with an unknown location,
                // leaves the stored level as it was.
                if (status != ConsentStatus.UNKNOWN) {
                    setConsentLevel(ConsentLevel.ACCEPTED);
                } else if (!information.isRequestLocationInEeaOrUnknown()) {
                    setConsentLevel(ConsentLevel.NOT_REQUIRED);
                }
                callback.onConsentInfoUpdated(status);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed update stores no level and only passes the reason on.
                callback.onFailedToUpdateConsentInfo(reason);
            }
        });
    }

    public static ConsentStatus getConsentStatus() {
        return information.getConsentStatus();
    }

    public static void setConsentStatus(ConsentStatus status) {
        information.setConsentStatus(status);
        setConsentLevel(ConsentLevel.ACCEPTED);
    }

    private static void setConsentLevel(ConsentLevel level) {
        // The level is saved as its ordinal and committed at once, so a crash right after still
        // keeps it.
        SettingsHolder.putInt(AppHelper.KEY_CONSENT, level.ordinal());
        AppHelper.commitPreferences();
    }
}
