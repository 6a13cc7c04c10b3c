/*
 * Builds a consent screen where a radio group chooses between personalized and non-personalized
 * ads, and stores the choice through ConsentManager. createContent wires the views and must run
 * before onShow. onShow relabels the buttons and restores the selection from the stored status
 * each time the screen appears. Whether a callback is set decides the mode: with one, confirming
 * reports completion and the settings button finishes the task; without one, both buttons return
 * to the main drawer. A changed status is saved and announced with a PersonalizeAdStatusChanged
 * event.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.ads.consent.ConsentStatus;
import com.calbeno.filecom.views.radio.RadioGroupMy;

public final class ConsentPage extends BaseScreenFragment {
    private RadioGroupMy choiceGroup;
    private Button confirmButton;
    private Button settingsButton;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_consent, null);
        this.confirmButton = (Button) view.findViewById(R.id.close_button);
        this.settingsButton = (Button) view.findViewById(R.id.button_settings);
        this.choiceGroup = (RadioGroupMy) view.findViewById(R.id.choice_items);
        // Any selection change enables the confirm button; the arguments are not read, so picking
        // either item has the same effect.
        this.choiceGroup.onCheckedChangeListener = (i, i2) -> onChoiceChanged(i, i2);
        this.confirmButton.setOnClickListener(v -> onConfirmClick(v));
        this.settingsButton.setOnClickListener(v -> onSettingsClick(v));
        return view;
    }

    private void onChoiceChanged(int checkedId, int isChecked) {
        this.confirmButton.setEnabled(true);
    }

    private void onConfirmClick(View view) {
        // Guards against a click while nothing is selected, because onShow leaves the button
        // disabled when the checked index is -1.
        if (this.confirmButton.isEnabled()) {
            ConsentStatus status;
            // Index 0 maps to PERSONALIZED; every other index, -1 included, maps to
            // NON_PERSONALIZED.
            if (this.choiceGroup.getCheckedIndex() == 0) {
                status = ConsentStatus.PERSONALIZED;
            } else {
                status = ConsentStatus.NON_PERSONALIZED;
            }
            // Saving and posting happen only on a real change, so confirming an unchanged choice
            // fires no event.
            if (status != ConsentManager.getConsentStatus()) {
                ConsentManager.setConsentStatus(status);
                EventDispatcher.post(EventType.PersonalizeAdStatusChanged);
            }
            if (this.callback != null) {
                this.callback.onCompleted();
            } else {
                ScreenController.showMainDrawer();
            }
        }
    }

    private void onSettingsClick(View view) {
        if (this.callback == null) {
            ScreenController.showMainDrawer();
        } else {
            AppHelper.finishTask(getActivity());
        }
    }

    @Override
    public final void onShow() {
        boolean z = false;
        Button button = this.confirmButton;
        // Enablement is taken from the selection as it stands before the stored status is
        // reapplied below.
        if (this.choiceGroup.getCheckedIndex() != -1) {
            z = true;
        }
        button.setEnabled(z);
        if (this.callback == null) {
            this.confirmButton.setText(R.string.gdpr_store_settings);
            this.settingsButton.setText(R.string.close);
        } else {
            this.confirmButton.setText(R.string.OK);
            this.settingsButton.setText(R.string.gdpr_button_view_policy);
        }
        if (ConsentManager.getConsentStatus() == ConsentStatus.PERSONALIZED) {
            this.choiceGroup.check(0);
        } else if (ConsentManager.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            this.choiceGroup.check(1);
        } else if (ConsentManager.getConsentStatus() == ConsentStatus.UNKNOWN) {
            // With no callback, an unknown status is preselected from
            // AppHelper.hasPersonalizedConsent: true checks item 0, false checks item 1.
            if (this.callback == null) {
                this.choiceGroup.check(!AppHelper.hasPersonalizedConsent() ? 1 : 0);
                return;
            }
            // Clear the current selection
            RadioGroupMy radioGroupMy = this.choiceGroup;
            // The group's fields are written directly: the checked item is unchecked first, then
            // the index is reset to -1, which leaves nothing selected.
            if (radioGroupMy.checkedIndex != -1) {
                radioGroupMy.items.get(radioGroupMy.checkedIndex).setChecked(false);
            }
            radioGroupMy.checkedIndex = -1;
        }
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean handleBack() {
        return true;
    }
}
