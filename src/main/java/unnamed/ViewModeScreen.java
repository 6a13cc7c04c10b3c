/*
 * Shows a dialog with one of six mode icons, a title, an optional subtitle and hint, and a
 * preference checkbox; it is built either on an activity or on a ListenerRegistry. The mode field
 * decides the single visible icon through applyMode. reset returns the texts and the preference to
 * their hidden defaults, and the onDialogAction overloads and showOnScreen set up the buttons.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbeno.filecom.views.PreferenceItem;

/**
 * Mode selection dialog
 */

public final class ViewModeScreen extends DialogFacade {

    private ImageView iconSmall, iconMedium, iconLarge, iconXLarge, iconWide, iconFull;
    private TextView titleView, subtitleView;
    public PreferenceItem preferenceItem;
    /**
     * Starts at ViewMode.NONE; applyMode shows an icon only for a value equal to one of the six
     * mode constants.
     */
    private int mode = ViewMode.NONE;

    public ViewModeScreen(Activity activity) {
        initDialog(activity);
        bindViews();
    }

    public ViewModeScreen(ListenerRegistry stack) {
        initStack(stack);
        bindViews();
    }

    /**
     * Both constructors end here, after initDialog or initStack has created the dialog whose views
     * are looked up.
     */
    private void bindViews() {

        setCustomView(R.layout.dialog_view_mode);
        dialog.prepareContent();
        iconSmall = dialog.getView().findViewById(R.id.img_view_small);
        iconMedium = dialog.getView().findViewById(R.id.img_view_medium);
        iconLarge = dialog.getView().findViewById(R.id.img_view_large);
        iconXLarge = dialog.getView().findViewById(R.id.img_view_xlarge);
        iconWide = dialog.getView().findViewById(R.id.img_view_wide);
        iconFull = dialog.getView().findViewById(R.id.img_view_full);

        titleView = dialog.getView().findViewById(R.id.txt_transfer_title);
        subtitleView = dialog.getView().findViewById(R.id.txt_folder_path);
        preferenceItem = dialog.getView().findViewById(R.id.item_view_all);

        reset();
    }

    /**
     * The mode itself is kept, so its icon reappears after reset; the hint shown by
     * setExtraIconRes is not hidden here.
     */
    public final void reset() {
        applyMode();
        dialog.refreshContent();
        titleView.setText(null);
        subtitleView.setText(null);
        subtitleView.setVisibility(View.GONE);
        preferenceItem.setVisibility(View.GONE);
    }

    private void applyMode() {
        // Hides all six first so at most one icon is visible after a mode change.
        iconSmall.setVisibility(View.GONE);
        iconMedium.setVisibility(View.GONE);
        iconLarge.setVisibility(View.GONE);
        iconXLarge.setVisibility(View.GONE);
        iconWide.setVisibility(View.GONE);
        iconFull.setVisibility(View.GONE);

        if (mode == ViewMode.SMALL) {
            iconSmall.setVisibility(View.VISIBLE);
        } else if (mode == ViewMode.MEDIUM) {
            iconMedium.setVisibility(View.VISIBLE);
        } else if (mode == ViewMode.LARGE) {
            iconLarge.setVisibility(View.VISIBLE);
        } else if (mode == ViewMode.XLARGE) {
            iconXLarge.setVisibility(View.VISIBLE);
        } else if (mode == ViewMode.WIDE) {
            iconWide.setVisibility(View.VISIBLE);
        } else if (mode == ViewMode.FULL) {
            iconFull.setVisibility(View.VISIBLE);
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    /**
     * Any button press then just dismisses the dialog through the private onDialogAction.
     */
    public final void showOnScreen() {
        setOkEnabled(true);
        setOkText(R.string.action_continue);
        setButtonListener(button -> onDialogAction(button));
    }

    public final void showPreference() {
        // Restores the preference's title and summary and unchecks it before showing, so state
        // from an earlier use does not carry over.
        preferenceItem.resetTitle();
        preferenceItem.resetSummary();
        preferenceItem.setChecked(false);
        preferenceItem.setVisibility(View.VISIBLE);
    }

    // == display ==

    public final void setTitleRes(int resId) {
        titleView.setText(resId);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Setting a subtitle also reveals it; reset hides it again.
     */
    public final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows OK and cancel; the listener gets the clicked button.
     */
    public final void onDialogAction(ButtonClickListener listener) {
        setOkEnabled(true);
        setOkText(R.string.action_continue);
        setCancelText(R.string.action_cancel);
        setButtonListener(listener);
    }

    /**
     * Same effect as setMode: the value is stored and the icons are updated.
     */
    public final void onDialogAction(int style) {
        setMode(style);
    }

    /**
     * The message below the title.
     */
    public final void setIconRes(int resId) {
        // Writes the same subtitle view that setSubtitle uses, so whichever is called last wins.
        subtitleView.setText(resId);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public final void setExtraIconRes(int resId) {
        // The hint view is looked up on each call rather than cached; once made visible it stays
        // so through reset.
        TextView hintView = dialog.getView().findViewById(R.id.txt_hint);
        hintView.setText(resId);
        hintView.setVisibility(View.VISIBLE);
    }

    private void onDialogAction(DialogButton button) {
        // Every button dismisses the dialog, whichever one it is.
        dialog.dismiss();
    }
}
