/*
 * Shows a two-button choice in a custom layout and reports which button was pressed to an optional
 * ChoiceListener. Both buttons share one click handler, which tells them apart by view id, calls
 * the matching listener method and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class ChoiceDialog extends DialogFacade {

    public ChoiceListener listener;

    public ChoiceDialog(Activity activity) {

        initDialog(activity);

        setCustomView(R.layout.dialog_camera_selection);
        View prim = dialog.getView().findViewById(R.id.btn_camera_primary);
        View sec = dialog.getView().findViewById(R.id.btn_camera_secondary);

        View.OnClickListener clk = view -> onChoiceClicked(view);
        prim.setOnClickListener(clk);
        sec.setOnClickListener(clk);

    }

    private void onChoiceClicked(View view) {

        // With no listener set, a click is ignored and the dialog stays open, so listener must be
        // assigned before the user can choose.
        if (listener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_camera_primary:
                listener.onPrimaryChoice();
                break;
            case R.id.btn_camera_secondary:
                listener.onSecondaryChoice();
                break;
        }

        dialog.dismiss();
    }

    public interface ChoiceListener {
        void onPrimaryChoice();
        void onSecondaryChoice();
    }
}
