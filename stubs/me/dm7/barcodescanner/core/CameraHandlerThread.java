// Stands in for barcodescanner's CameraHandlerThread: the thread the camera would open on.
package me.dm7.barcodescanner.core;

import android.os.HandlerThread;

public class CameraHandlerThread extends HandlerThread {
    public final BarcodeScannerView view;

    public CameraHandlerThread(BarcodeScannerView view) {
        super("CameraHandlerThread");
        this.view = view;
        start();
    }
}
