/*
 * Scans QR codes with the camera and turns a valid code into a connection session. createContent
 * configures the ZXing scanner for QR codes only, with a square, laser-free viewfinder. onShow
 * picks a camera, opens it on the scanner's camera handler thread and reattaches the result
 * handler, and onHide stops the camera. Decoded bytes reach onCodeScanned, which checks the
 * payload's type, version and address parts, the Wi-Fi state and the local address before starting
 * a Session. Every rejection goes through showToast, which leaves for the main drawer and shows a
 * short message.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraHandlerThread;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScannerPage extends BaseScreenFragment {
    private static final String TAG = "dkt";
    ZXingScannerView scannerView;
    Button retryButton;
    TextView statusText;
    final ZXingScannerView.ResultHandler resultHandler = new BarcodeResultListener(this);

    /**
     * Lets other classes in the package reach the private showToast, which also leaves the screen.
     */
    static void showMessage(QrScannerPage page, int resId) {
        page.showToast(resId);
    }

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_qr_scanner, null);
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        this.statusText = (TextView) view.findViewById(R.id.scan_status_text);
        this.retryButton = (Button) view.findViewById(R.id.action_button);
        this.retryButton.setText(R.string.wifi_file_sharing_open_settings);
        this.retryButton.setOnClickListener(v -> onSettingsClick(v));
        int borderColor = ContextCompatHelper.getColor(getContext(), R.color.qr_success_bg_color);
        this.scannerView = (ZXingScannerView) view.findViewById(R.id.scanner_view);
        ZXingScannerView zxingView = this.scannerView;
        zxingView.formats = formats;
        // The QR-only list is assigned before the reader is initialized.
        zxingView.initMultiFormatReader();
        BarcodeScannerView scannerView = this.scannerView;
        scannerView.borderColor = borderColor;
        // Each viewfinder setting is stored on the scanner, copied to its viewFinder, and applied
        // by calling setupViewFinder.
        scannerView.viewFinder.setBorderColor(scannerView.borderColor);
        scannerView.viewFinder.setupViewFinder();
        scannerView = this.scannerView;
        scannerView.laserEnabled = false;
        scannerView.viewFinder.setLaserEnabled(scannerView.laserEnabled);
        scannerView.viewFinder.setupViewFinder();
        scannerView = this.scannerView;
        // The border width is 4 dp converted to pixels.
        int dpToPx = ByteTextCodec.dpToPx(4);
        scannerView.borderWidth = dpToPx;
        scannerView.viewFinder.setBorderStrokeWidth(dpToPx);
        scannerView.viewFinder.setupViewFinder();
        scannerView = this.scannerView;
        scannerView.squaredFinder = true;
        scannerView.viewFinder.setSquareViewFinder(scannerView.squaredFinder);
        scannerView.viewFinder.setupViewFinder();
        this.scannerView.resultHandler = this.resultHandler;
        return view;
    }

    private void showToast(int resId) {
        ScreenController.showMainDrawer();
        // Navigation happens before the toast, so each message appears after the scanner screen
        // has been left.
        Toast.makeText(getContext(), resId, 0).show();
    }

    @Override
    public final void onShow() {
        if (this.scannerView != null) {
            BarcodeScannerView scannerView = this.scannerView;
            // First back-facing camera, otherwise the last one found
            int cameraNumber = -1;
            // For example, with camera 0 front-facing and camera 1 back-facing, the loop stops at
            // 1; with no cameras, cameraNumber stays -1 and is still passed on.
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int i = 0;
            while (i < cameraCount) {
                cameraNumber = i;
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == 0) {
                    break;
                }
                i++;
            }
            // The handler thread is created once per scanner view and reused on later shows; the
            // open task is posted to its looper rather than run on the calling thread.
            if (scannerView.cameraHandlerThread == null) {
                scannerView.cameraHandlerThread = new CameraHandlerThread(scannerView);
            }
            CameraHandlerThread cameraThread = scannerView.cameraHandlerThread;
            new Handler(cameraThread.getLooper()).post(new CameraOpenTask(cameraThread, cameraNumber));
            this.scannerView.resultHandler = this.resultHandler;
            this.statusText.setText(R.string.scan_qr_code_dialog_connect_to_server);
            // Re-enables the button that onCodeScanned disabled when a code arrived.
            this.retryButton.setEnabled(true);
            return;
        }
    }

    @Override
    public final void onHide() {
        this.scannerView.stopCamera();
    }

    private void showConfirmDialog(String remoteAddressHash, int port) {
        // A Session is built from the address, marked shown, given a StatusCallback bound to this
        // page, and then asked to change state.
        Session session = new Session(remoteAddressHash);
        session.setShown(true);
        session.addListener(new StatusCallback(this));
        session.requestStateChange(true);
    }

    private void onSettingsClick(View view) {
        ScreenController.showMainDrawer();
    }

    static void onCodeScanned(QrScannerPage page, byte[] data) {
        Button retryButton = page.retryButton;
        int i = 0;
        // Disabled as soon as a code is handled; only onShow enables it again.
        retryButton.setEnabled(false);
        // A null result means the bytes could not be read as a ProtoArray.
        ProtoArray message = ProtoArrayReader.read(data);
        if (message == null) {
            page.showToast(R.string.scan_qr_code_wrong_code);
            return;
        }
        try {
            // Payload: type, version, port, then the four address parts
            int type = Flags.getValues()[message.getInt(0)];
            // An index in field 0 outside Flags.getValues() throws, and the catch below reports
            // that as a wrong code.
            int version = message.getInt(1);
            int port = message.getInt(2);
            // Any version of 1 or more is accepted; 0 or a negative value is reported as an old
            // version.
            if (version <= 0) {
                page.showToast(R.string.scan_qr_code_old_version);
                return;
            }
            int[] parts = {message.getInt(3), message.getInt(4), message.getInt(5), message.getInt(6)};
            for (; i < 4; i++) {
                int part = parts[i];
                if (i == 0 && part != 192 || i == 1 && part != 168 || part < 0 || part > 255) {
                    page.showToast(R.string.scan_qr_code_wrong_code);
                    return;
                }
            }
            String address = StringUtils.join(ArrayUtils.toObject(parts), ".");
            String localAddress = NetworkHelper.getWifiIpAddress();
            // Requires Wi-Fi connected or the hotspot on, plus a known local address.
            if (!NetworkHelper.isWifiConnectedNow() && !NetworkHelper.isWifiApEnabledNow() || localAddress == null) {
                page.showToast(R.string.scan_qr_code_wifi_required);
                return;
            }
            // A code carrying this device's own address is rejected.
            if (address.equals(NetworkHelper.getWifiIpAddress())) {
                page.showToast(R.string.scan_qr_code_wrong_code);
                return;
            }
            // Only a type that maps to 1 leads to a connection; every other mapping is reported as
            // a wrong code.
            switch (ScanTypeSwitchMap.map[type - 1]) {
                case 1:
                    {
                        page.statusText.setText(R.string.connecting);
                        if (ConnectionManager.isConnected(address)) {
                            page.showToast(R.string.already_connected);
                            return;
                        }
                        // Posting onto the status view defers the session start to the UI thread,
                        // after this method returns.
                        page.statusText.post(() -> page.showConfirmDialog(address, port));
                        break;
                    }
                default:
                    page.showToast(R.string.scan_qr_code_wrong_code);
                    return;
            }
            return;
        } catch (Exception e) {
            page.showToast(R.string.scan_qr_code_wrong_code);
            return;
        }
    }
}
