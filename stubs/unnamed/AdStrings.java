// Stands in for the Audience Network SDK's report-flow texts: plain labels, and no links.
package unnamed;

import android.content.Context;

/**
 * Builds the hide and report reason trees from string resources: each is a root of id 0 whose two
 * children (ids 1–2, or 3–4) attach themselves through the AdOption constructor.
 */
public final class AdStrings {

    public static AdOption hideOptions(Context context) {
        AdOption root = new AdOption(0, hideAdLabel(context), "", null);
        new AdOption(1, context.getString(R.string.fan_reason_not_relevant), "", root);
        new AdOption(2, context.getString(R.string.fan_reason_repetitive), "", root);
        return root;
    }

    public static AdOption reportOptions(Context context) {
        AdOption root = new AdOption(0, reportAdLabel(context), "", null);
        new AdOption(3, context.getString(R.string.fan_reason_misleading), "", root);
        new AdOption(4, context.getString(R.string.fan_reason_offensive), "", root);
        return root;
    }

    public static String hideAdLabel(Context context) {
        return context.getString(R.string.fan_hide_ad);
    }

    public static String hideAdDescription(Context context) {
        return context.getString(R.string.fan_hide_ad_description);
    }

    public static String reportAdLabel(Context context) {
        return context.getString(R.string.fan_report_ad);
    }

    public static String reportAdDescription(Context context) {
        return context.getString(R.string.fan_report_ad_description);
    }

    public static String whyThisAdLabel(Context context) {
        return context.getString(R.string.fan_why_this_ad);
    }

    public static String reportedConfirmationTitle(Context context) {
        return context.getString(R.string.fan_ad_reported);
    }

    public static String hiddenConfirmationTitle(Context context) {
        return context.getString(R.string.fan_ad_hidden);
    }

    public static String confirmationDescription(Context context) {
        return context.getString(R.string.fan_confirmation_description);
    }

    public static String settingsLabel(Context context) {
        return context.getString(R.string.fan_ad_settings);
    }

    public static String manageAdPreferencesUrl(Context context) {
        return "";
    }

    public static String whyThisAdUrl(Context context) {
        return "";
    }
}
