/*
 * Relays LicenseChanged events to its PremiumPage so that page refreshes its views; all other
 * event types are ignored.
 */
package unnamed;

final class PremiumLicenseListener extends AppEventListener {
    final PremiumPage page;

    PremiumLicenseListener(PremiumPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(EventType type, Object msg) {
        switch (type) {
            case LicenseChanged:
                this.page.updateViews();
                break;
            default:
                break;
        }
    }
}
