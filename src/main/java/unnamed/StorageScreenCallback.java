package unnamed;

import com.calbeno.filecom.MainActivity;

/**
 * The ad-personalisation step is done; the runtime permissions come next.
 */
public final class StorageScreenCallback extends ScreenCallback {
    final MainActivity activity;

    public StorageScreenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted() {
        MainActivity.checkPermissions(activity);
    }
}
