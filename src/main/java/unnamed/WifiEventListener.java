/*
 * Regenerates its WifiQrPage's QR code on both WiFiConnected and WiFiDisconnected events, so the
 * code follows the current network; other events are ignored.
 */
package unnamed;

final class WifiEventListener extends AppEventListener {
    final WifiQrPage page;

    WifiEventListener(WifiQrPage page) {
        this.page = page;
    }

    @Override
    public final void onEvent(EventType type, Object msg) {
        switch (type) {
            case WiFiConnected:
            case WiFiDisconnected:
                this.page.updateQrCode();
                break;
            default:
                break;
        }
    }
}
