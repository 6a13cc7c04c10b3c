/*
 * Handles the outcome of the camera permission request made by ScanFragment: a denial shows a
 * short toast, a grant opens the QR code scanner through ScreenController.
 */
package unnamed;

import android.widget.Toast;

final class PermissionCallback extends PermissionHelper.PermissionCallback {
     final ScanFragment fragment;

     PermissionCallback(ScanFragment fragment){
        super();

        this.fragment = fragment;
     }

     @Override
     public final void onResult(boolean granted) {
        if (!granted) {
           Toast.makeText(this.fragment.getContext(), R.string.camera_permission_denied, Toast.LENGTH_SHORT).show();
        } else {
           ScreenController.showQrcodeScanner();
        }

     }
}
