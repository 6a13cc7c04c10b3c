/*
 * Static helpers shared across the app. They hold the application context and the current
 * activity, read and write typed settings through SettingsHolder by integer key, and look up
 * resources. They also run a 30-minute ad-free trial, check ad consent, build a device id and end
 * the task or process. init must run before any resource or device-id call, since those calls use
 * the stored context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.security.MessageDigest;

import com.google.ads.consent.ConsentStatus;

import org.apache.commons.lang3.StringUtils;

public final class AppHelper {
    private static final String TAG = "dfa";

    /**
     * Integer keys into SettingsHolder; each getter below reads its key with its own default when
     * nothing is stored.
     */
    static final int KEY_STATUS = 1;
    static final int KEY_CONSENT = 2;
    private static final int FLAG_FOUR = 4;
    private static final int FLAG_FIVE = 5;
    private static final int KEY_AD_DIALOG_OPT_OUT = 7;
    private static final int KEY_AD_DIALOG = 8;
    private static final int KEY_TRIAL = 10;
    private static final int KEY_ELEVEN = 11;

    /** How long an opened ad keeps the app free of ads. */
    private static final long TRIAL_TIME = 30 * 60 * 1000L;

    private static Context context;
    private static Activity activity;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void commitPreferences() {
        SettingsHolder.save();
    }

    public static boolean isFlagFourSet() {
        return SettingsHolder.getBoolean(FLAG_FOUR, false);
    }

    public static void setFlagFour(boolean value) {
        SettingsHolder.putBoolean(FLAG_FOUR, value);
    }

    public static boolean isFlagFiveSet() {
        return SettingsHolder.getBoolean(FLAG_FIVE, false);
    }

    public static void setFlagFive(boolean value) {
        SettingsHolder.putBoolean(FLAG_FIVE, value);
    }

    public static boolean isAdDialogOptOutShown() {
        return SettingsHolder.getBoolean(KEY_AD_DIALOG_OPT_OUT, true);
    }

    public static boolean isAdDialogEnabled() {
        return SettingsHolder.getBoolean(KEY_AD_DIALOG, true);
    }

    public static void disableAdDialog() {
        SettingsHolder.putBoolean(KEY_AD_DIALOG, false);
    }

    public static int getKeyElevenValue() {
        return SettingsHolder.getInt(KEY_ELEVEN, 0);
    }

    public static int getStatus() {
        return SettingsHolder.getInt(KEY_STATUS, 0);
    }

    public static ConsentLevel getConsentLevel() {
        // The stored int is a ConsentLevel ordinal; when nothing is stored, the default is
        // UNKNOWN's ordinal.
        return ConsentLevel.values()[SettingsHolder.getInt(KEY_CONSENT, ConsentLevel.UNKNOWN.ordinal())];
    }

    /** The stored choice; where consent is not required, ads are personalised. */
    public static boolean hasPersonalizedConsent() {
        // Consent that is not required counts as personalised, whatever ConsentManager reports.
        return getConsentLevel() == ConsentLevel.NOT_REQUIRED
                || ConsentManager.getConsentStatus() == ConsentStatus.PERSONALIZED;
    }

    public static void startTrial() {
        // The start is kept in seconds so that the current time fits in an int setting.
        SettingsHolder.putInt(KEY_TRIAL, (int) (System.currentTimeMillis() / 1000));
    }

    public static boolean isTrialActive() {
        return getRemainingTrialRequestTime() > 0;
    }

    /** Milliseconds until the trial ends, 0 when none is left. */
    public static long getRemainingTrialRequestTime() {
        // With nothing stored, start is 0, so the result clamps to 0. Started 10 minutes ago:
        // start + 1,800,000 − now = 1,200,000 ms left; after 30 minutes Math.max gives 0.
        long start = SettingsHolder.getInt(KEY_TRIAL, 0) * 1000L;
        return Math.max(0, start + TRIAL_TIME - System.currentTimeMillis());
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static String getFormattedString(int id, String[] args) {
        return context.getString(id, (Object[]) args);
    }

    /** The string's lines joined into one paragraph. */
    public static String getJoinedString(int id) {
        // Trimming first keeps empty pieces off the ends; the split also eats spaces around each
        // newline, so "a \n  b" becomes "a b".
        return StringUtils.join(getString(id).trim().split("\\s*\n\\s*"), " ");
    }

    public static int getDimensionPixelSize2(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }

    /** The advertising test-device id: the MD5 of ANDROID_ID in hex, or null. */
    public static String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return null;
        }
        try {
            // The UTF-8 bytes of ANDROID_ID are hashed with MD5 and turned into text by HexCodec;
            // any exception gives null.
            return HexCodec.toHex(MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static void finishTask(Activity a) {
        if (a == null) {
            return;
        }
        // finishAndRemoveTask exists only from API 21; older devices just finish the activity.
        if (Build.VERSION.SDK_INT >= 21) {
            a.finishAndRemoveTask();
        } else {
            a.finish();
        }
    }

    public static void killProcess() {
        // Ends this app's own process at once, with no further lifecycle calls.
        Process.killProcess(Process.myPid());
    }
}
