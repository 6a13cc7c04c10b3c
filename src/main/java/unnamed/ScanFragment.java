/*
 * Scanner screen with a device list and a progress arc that swap places while a scan runs, a
 * toggle that starts or stops ScannerThread, and buttons for the QR code generator and, after a
 * camera permission check, the QR scanner. The int state records the scan phase;
 * onScannerStatusChanged moves it as status events arrive, and updateButtons derives every
 * button's enabled flag from it and from the arc's progress. Event subscriptions are made in
 * onCreateView and removed in onDestroy.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.calbeno.filecom.views.ButtonImageView;

public class ScanFragment extends ListFragmentBase {

    private static final String LOG_TAG = "dfj";
    ListView deviceList;
    ArcProgress progressArc;
    Button actionButton;
    TextView statusText;
    /**
     * Changed only by onToggleClick and onScannerStatusChanged.
     */
    int state = ScanState.IDLE;
    DeviceAdapter adapter;

    /**
     * One listener per fragment. All four subscriptions below share its id, so the single
     * unsubscribeAll in onDestroy() removes them together.
     */
    private AppEventListener scanListener = new ScanEventListener(this);

    private ButtonImageView permissionButton;
    private ButtonImageView rescanButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, null);
        deviceList = view.findViewById(R.id.deviceList);
        progressArc = view.findViewById(R.id.progressArc);
        actionButton = view.findViewById(R.id.actionButton);
        statusText = view.findViewById(R.id.status);
        permissionButton = view.findViewById(R.id.permission_button);
        rescanButton = view.findViewById(R.id.rescan_button);
        deviceList.setVisibility(View.VISIBLE);
        progressArc.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // All views must be bound first, because updateButtons reads state and progressArc.progress.
        updateButtons();
        actionButton.setText(R.string.scan_start);
        actionButton.setOnClickListener(this::onToggleClick);
        // Static because it does not touch the fragment; it opens the QR code generator.
        rescanButton.setOnClickListener(ScanFragment::rescan);
        permissionButton.setOnClickListener(this::onPermissionClick);
        // The adapter reads DeviceManager once in its constructor and again on each
        // DeviceListUpdatedScanner event.
        adapter = new DeviceAdapter(getActivity());
        deviceList.setAdapter(adapter);
        scanListener.enabled = true;
        EventRegistry.subscribe(EventType.WiFiConnected, scanListener);
        EventRegistry.subscribe(EventType.WiFiDisconnected, scanListener);
        EventRegistry.subscribe(EventType.LocalScannerStatusChanged, scanListener);
        EventRegistry.subscribe(EventType.DeviceListUpdatedScanner, scanListener);
        return view;
    }

    private static void rescan(View view) {
        ScreenController.showQrcodeGenerator();
    }

    private void onPermissionClick(View view) {
        // With the permission already held the scanner opens directly; otherwise a dialog comes
        // first.
        if (PermissionHelper.hasCameraPermission()) {
            ScreenController.showQrcodeScanner();
        } else {
            ViewModeScreen screen = new ViewModeScreen(this.getActivity());
            screen.setTitleRes(R.string.camera_permission_title);
            screen.setMode(DialogStyle.PERMISSION_REQUEST);
            screen.setIconRes(R.string.camera_permission_text);
            screen.onDialogAction(button -> this.onPermissionResult(screen, button));
            screen.dialog.show();
        }
    }

    private void onPermissionResult(ViewModeScreen screen, DialogButton button) {
        // Any dialog action, whichever button, requests the permission; PermissionCallback handles
        // the result.
        PermissionHelper.requestPermission(new PermissionCallback(this));
        screen.dialog.dismiss();
    }

    @Override
    public final void onDestroy() {
        // Drops all four subscriptions at once, since they share the listener's single entry.
        this.scanListener.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public final void onShown() {
        HelpManager.showScanner();
    }

    final void resetUi() {
        this.progressArc.setVisibility(View.GONE);
        this.deviceList.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.scan_start);
        this.updateButtons();
    }

    final void updateButtons() {
        // Side buttons are off during SCANNING and PAUSED, and also whenever VersionState reports
        // neither online nor offline, which disables the action button too.
        boolean sideButtonsEnabled = !(this.state == ScanState.SCANNING || this.state == ScanState.PAUSED);
        boolean available = true;
        if (!VersionState.isOnline() && !VersionState.isOffline()) {
            available = false;
            sideButtonsEnabled = false;
        }

        // While scanning, the action button is only usable away from the start and the end of the progress.
        boolean actionEnabled = available && ((this.state != ScanState.SCANNING || this.progressArc.progress > 6 && this.progressArc.progress < 94) && this.state != ScanState.PAUSED);
        this.actionButton.setEnabled(actionEnabled);
        this.rescanButton.setEnabled(sideButtonsEnabled);
        this.permissionButton.setEnabled(sideButtonsEnabled);
    }

    private void showStatus(int textRes) {
        this.statusText.setText(textRes);
        this.statusText.setVisibility(View.VISIBLE);
    }

    private void onToggleClick(View view) {
        if (this.state == ScanState.SCANNING) {
            // PAUSED is set before stopping so the buttons lock at once.
            this.state = ScanState.PAUSED;
            this.updateButtons();
            ScannerThread.stop();
        } else {
            // Starting leaves state unchanged; it becomes SCANNING when the first PROGRESS status
            // arrives.
            ScannerThread.start();
            this.updateButtons();
        }

    }

    final void onScannerStatusChanged(ScannerStatus status) {
        int code = status.status;
        if (code == ScannerStatus.StatusCode.PROGRESS) {
            // The first PROGRESS after any other state resets the arc to 0 and swaps the list for
            // the arc before applying this progress.
            if (this.state != ScanState.SCANNING) {
                this.progressArc.setProgress(0);
                this.statusText.setVisibility(View.GONE);
                this.deviceList.setVisibility(View.GONE);
                this.progressArc.setVisibility(View.VISIBLE);
                this.state = ScanState.SCANNING;
                this.updateButtons();
                this.actionButton.setText(R.string.scan_stop);
            }

            this.progressArc.setProgress(status.progress);
            // Rechecked on every step because the action button's range test depends on progress.
            this.updateButtons();
        } else if (code == ScannerStatus.StatusCode.CONNECTED) {
            this.state = ScanState.CONNECTED;
            // CONNECTED, ERROR and FOUND each bring the list back through resetUi and then show
            // their own message.
            this.resetUi();
            this.showStatus(R.string.scan_connected);
        } else if (code == ScannerStatus.StatusCode.ERROR) {
            this.state = ScanState.ERROR;
            this.resetUi();
            this.showStatus(R.string.scan_error);
        } else if (code == ScannerStatus.StatusCode.FOUND) {
            this.state = ScanState.FOUND;
            this.resetUi();
            // The nothing-found message appears only when the adapter has no rows as of its last
            // refresh.
            if (this.adapter.getCount() == 0) {
                this.showStatus(R.string.scan_nothing_found);
            }
        }
    }

    /**
     * Int constants for the scan phases held in state and read by updateButtons.
     */
    static final class ScanState {
        public static final int IDLE = 1;
        public static final int SCANNING = 2;
        public static final int FOUND = 3;
        public static final int PAUSED = 4;
        public static final int ERROR = 5;
        public static final int CONNECTED = 6;

        private static final int[] VALUES = new int[]{IDLE, SCANNING, FOUND, PAUSED, ERROR, CONNECTED};

        protected ScanState(){}

    }
}
