package unnamed;

import com.calbeno.filecom.MainActivity;

/**
 * The storage access step is closed; the service starts next.
 */
public final class AccessScreenCallback extends ScreenCallback {
    final MainActivity activity;

    public AccessScreenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
        MainActivity.startServices(activity);
    }
}
