// Stands in for the camera-opening task of barcodescanner's CameraHandlerThread: there is no camera here,
// so it only lets the view take the frames a run hands it.
package unnamed;

import me.dm7.barcodescanner.core.CameraHandlerThread;

public class CameraOpenTask implements Runnable {
    final CameraHandlerThread thread;

    public CameraOpenTask(CameraHandlerThread thread, int cameraId) {
        this.thread = thread;
    }

    @Override
    public void run() {
        MainThread.post(thread.view::startPreview);
    }
}
