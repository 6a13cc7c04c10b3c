package unnamed;

import android.app.Activity;
import android.view.View;

import com.calbeno.filecom.R;
import com.calbeno.filecom.views.PreferenceItem;

/**
 * Dialog with a single preference checkbox; when checked, the preference is reset
 * and saved by the dismiss listener.
 */
public final class PreferenceController extends DialogFacade {
    private PreferenceItem itemView;

    public PreferenceController(Activity activity) {
        initDialog(activity);

        setCustomView(R.layout.preference_item);
        this.itemView = (PreferenceItem) dialog.getContentView().findViewById(R.id.pref1);
        // Shown only when AppHelper.isAdDialogOptOutShown(). It starts unchecked, so when hidden nothing
        // is reset.
        this.itemView.setVisibility(AppHelper.isAdDialogOptOutShown() ? View.VISIBLE : View.GONE);
        this.itemView.setChecked(false);

        setOkEnabled(true);
        setOkText(R.string.ok);
        setButtonListener(this::onDismiss);
        // The choice is applied on any dismissal; the OK button only dismisses the dialog.
        setDismissListener(this::applyChoice);
    }

    private void applyChoice() {
        // Nothing is reset or saved unless the box is checked.
        if (!itemView.checkBox.isChecked()) return;

        AppHelper.disableAdDialog();
        AppHelper.commitPreferences();
    }

    private void onDismiss(DialogButton button) {
        dialog.dismiss();
    }
}
