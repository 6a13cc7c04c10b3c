/*
 * Shows a QR code carrying this device's Wi-Fi address for another device to scan. updateQrCode
 * builds a ProtoArray of type, version, port and the four address parts, encodes it to text with
 * ByteTextCodec and renders it into the image view. When Wi-Fi is off, no address is found or
 * rendering fails, it shows a status message instead, and in the last two cases reveals the action
 * button. The code is regenerated when the page is shown, when the action button is pressed, and
 * on Wi-Fi connect or disconnect events while the listener is subscribed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class WifiQrPage extends BaseScreenFragment {
    private static final String TAG = "dkq";
    private Button actionButton;
    private AppEventListener wifiListener = new WifiEventListener(this);
    private TextView statusText;
    private Button retryButton;
    private ImageView qrImage;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_wifi_qr, null);
        this.statusText = (TextView) view.findViewById(R.id.status_text);
        this.retryButton = (Button) view.findViewById(R.id.back_button);
        this.actionButton = (Button) view.findViewById(R.id.add_button);
        this.qrImage = (ImageView) view.findViewById(R.id.qr_code_image);
        this.retryButton.setOnClickListener(v -> onSettingsClick(v));
        this.actionButton.setOnClickListener(v -> onRefreshClick(v));
        return view;
    }

    private void onRefreshClick(View view) {
        updateQrCode();
    }

    @Override
    public final void onShow() {
        // The first update is posted to the image view, so it runs later on the UI thread rather
        // than inside onShow; the view's width and height are read at that point.
        this.qrImage.post(() -> updateQrCode());
        this.wifiListener.enabled = true;
        EventRegistry.subscribe(EventType.WiFiConnected, this.wifiListener);
        EventRegistry.subscribe(EventType.WiFiDisconnected, this.wifiListener);
    }

    @Override
    public final void onHide() {
        this.wifiListener.unsubscribeAll();
    }

    final void updateQrCode() {
        // Clearing the image, hiding the action button and emptying the text first means each
        // early return shows only its own message.
        this.qrImage.setImageBitmap(null);
        this.qrImage.setVisibility(View.INVISIBLE);
        this.actionButton.setVisibility(View.GONE);
        this.statusText.setText(null);
        if (!NetworkHelper.isWifiConnectedNow() && !NetworkHelper.isWifiApEnabledNow()) {
            this.statusText.setText(R.string.wifi_not_connect);
            return;
        }
        // Payload: type, version, port, then the four address parts
        ProtoArray arr = new ProtoArray();
        // The field order matches what QrScannerPage.onCodeScanned reads: index 0 type, 1 version,
        // 2 port, 3 to 6 address parts; version 1 passes its version check.
        arr.add(Flags.DEFAULT - 1);
        arr.add(1);
        arr.add(StorageUtil.secondaryPort);
        String ip = NetworkHelper.getWifiIpAddress();
        if (ip == null) {
            this.statusText.setText(R.string.wifi_get_ip_address_error);
            this.actionButton.setVisibility(View.VISIBLE);
            return;
        }
        for (String part : ip.split("\\.")) {
            arr.add(Integer.parseInt(part));
        }
        String data = ByteTextCodec.encodeBytes(arr.toBytes());
        Bitmap bmp = createQrBitmap(data, this.qrImage.getWidth(), this.qrImage.getHeight());
        if (bmp == null) {
            this.statusText.setText(R.string.wifi_get_ip_address_error);
            this.actionButton.setVisibility(View.VISIBLE);
            return;
        }
        this.qrImage.setImageBitmap(bmp);
        this.qrImage.setVisibility(View.VISIBLE);
    }

    private static Bitmap createQrBitmap(String data, int width, int height) {
        try {
            // The requested size is the image view's, but the matrix may differ, so the loops use
            // the matrix's own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, null);
            int width2 = matrix.getWidth();
            int height2 = matrix.getHeight();
            int[] pixels = new int[(width2 * height2)];
            int bgcolor = AppHelper.getColor(R.color.qr_wifi_color);
            for (int y = 0; y < height2; y++) {
                // Pixels are stored row by row: with a width of 3, module (2, 1) lands at index 5.
                int offset = y * width2;
                for (int x = 0; x < width2; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 16777215 : bgcolor;
                }
            }
            Bitmap b = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_4444);
            b.setPixels(pixels, 0, width2, 0, 0, width2, height2);
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    private void onSettingsClick(View view) {
        ScreenController.showMainDrawer();
    }
}
