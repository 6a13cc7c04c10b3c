/*
 * Holds the colour resource id of the default dimming overlay.
 */
package unnamed;

final class BannerResources {

    static final class Defaults {
        static final int background = R.color.help_overlay;
    }
}
