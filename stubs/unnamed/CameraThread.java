// Stands in for barcodescanner's CameraHandlerThread: the thread the camera would open on.
package unnamed;

import android.os.HandlerThread;

public class CameraThread extends HandlerThread {
    final BaseScannerView view;

    public CameraThread(BaseScannerView view) {
        super("CameraHandlerThread");
        this.view = view;
        start();
    }
}
