// Stands in for the camera-opening task of barcodescanner's CameraHandlerThread: there is no camera here,
// so it only lets the view take the frames a run hands it.
package unnamed;

public class CameraOpenTask implements Runnable {
    final CameraThread thread;

    public CameraOpenTask(CameraThread thread, int cameraId) {
        this.thread = thread;
    }

    @Override
    public void run() {
        MainThread.post(thread.view::startPreview);
    }
}
