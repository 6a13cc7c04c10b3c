package unnamed;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The LAN scan: each neighbour in the ARP table that accepts a link on the app's port is listed
 * as a scanner device. Progress, the end (FOUND) and failures go out as LocalScannerStatusChanged.
 */
public final class ScannerThread implements Runnable {
    private static final String TAG = "dlt";
    private static final int PROBE_MILLIS = 500;
    private static ScannerThread current;
    private volatile boolean stopped;

    public static synchronized void start() {
        if (current != null) {
            return;
        }
        current = new ScannerThread();
        new Thread(current, TAG).start();
    }

    public static synchronized void stop() {
        if (current != null) {
            current.stopped = true;
        }
    }

    @Override
    public void run() {
        try {
            DeviceManager.getScannerDevices().clear();
            report(ScannerStatus.StatusCode.PROGRESS, 0);
            ArrayList<String> neighbours = NetworkHelper.readArpTable();
            for (int i = 0; i < neighbours.size() && !stopped; i++) {
                String address = neighbours.get(i);
                // A device linked already is not probed: the probe would replace its link there.
                if (ConnectionManager.isConnected(address) || probe(address)) {
                    DeviceManager.addScanned(address);
                }
                report(ScannerStatus.StatusCode.PROGRESS, (i + 1) * 100 / neighbours.size());
            }
            report(ScannerStatus.StatusCode.FOUND, 100);
        } catch (Exception e) {
            report(ScannerStatus.StatusCode.ERROR, 0);
        } finally {
            synchronized (ScannerThread.class) {
                current = null;
            }
        }
    }

    private static boolean probe(String address) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, StorageUtil.secondaryPort), PROBE_MILLIS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void report(int status, int progress) {
        EventDispatcher.postWithPayload(EventType.LocalScannerStatusChanged, new ScannerStatus(status, progress));
    }
}
