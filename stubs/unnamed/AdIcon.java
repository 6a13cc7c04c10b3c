// Stands in for the Audience Network SDK's icon names.
package unnamed;

public enum AdIcon {
    HIDE_AD, REPORT_AD, INTERSTITIAL_AD_CHOICES, INTERSTITIAL_CLOSE, CHECKMARK, SETTINGS, BACK_ARROW
}
