/*
 * Builds the shared dialog body. It inflates a plain or icon layout by mode, looks up the title,
 * the custom container, two button rows and seven buttons, and hides them all. Every button click
 * then goes through one handler to onButtonClick as a DialogButton. Each setXText call sets a
 * label, makes that button visible and recomputes row visibility, so a row appears only after one
 * of its buttons has text. Subclasses place root in a window or container and decide what clicks
 * do.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DialogView {
    /**
     * Used to inflate custom views; sizes in adjustWidth come from the AppHelper context instead.
     */
    private final Activity activity;

    private final TextView title;
    private final FrameLayout customContainer;
    private final LinearLayout buttonRow1;
    private final LinearLayout buttonRow2;
    private final TextView okButton;
    private final TextView neutralButton;
    private final TextView cancelButton;
    private final TextView s1Button;
    private final TextView s2Button;
    private final TextView s3Button;
    private final TextView s4Button;

    /**
     * Fixed at construction, it picks the layout and decides whether an icon view exists.
     */
    private final int mode;

    /**
     * Null in plain mode; showIcon and hideIcon return early unless the mode is ICON_MODE.
     */
    private final ImageView icon;

    public final View root;

    /**
     * Null until setCustomView inflates one.
     */
    private View customView;

    DialogView(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;

        int layoutId;

        // Any mode other than PLAIN_MODE, including unknown values, gets the icon layout.
        if (mode == DialogMode.PLAIN_MODE) {
            layoutId = R.layout.dialog_plain;
        } else {
            layoutId = R.layout.dialog_with_icon;
        }

        // Inflated with no parent, so root stays detached until a subclass adds it somewhere.
        root = LayoutInflater.from(activity).inflate(layoutId, null);

        title = root.findViewById(R.id.title);
        customContainer = root.findViewById(R.id.custom_container);
        buttonRow1 = root.findViewById(R.id.button_row_1);
        buttonRow2 = root.findViewById(R.id.button_row_2);
        okButton = root.findViewById(R.id.ok_button);
        neutralButton = root.findViewById(R.id.neutral_button);
        cancelButton = root.findViewById(R.id.cancel_button);
        s1Button = root.findViewById(R.id.s1);
        s2Button = root.findViewById(R.id.s2);
        s3Button = root.findViewById(R.id.s3);
        s4Button = root.findViewById(R.id.s4);

        // reset does not touch the icon, so calling it before the icon is looked up is harmless.
        reset();

        if (mode == DialogMode.PLAIN_MODE) {
            icon = null;
        } else {
            icon = root.findViewById(R.id.icon);
        }

        // One shared listener serves all seven buttons, and onViewClick tells them apart by view
        // id.
        View.OnClickListener listener = this::onViewClick;

        okButton.setOnClickListener(listener);
        neutralButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        s1Button.setOnClickListener(listener);
        s2Button.setOnClickListener(listener);
        s3Button.setOnClickListener(listener);
        s4Button.setOnClickListener(listener);
    }

    private void onViewClick(View v) {
        // Clicks on a disabled button are dropped here as well.
        if (!v.isEnabled()) return;

        // Ids outside the seven buttons fall through without any callback.
        switch (v.getId()) {
            case R.id.ok_button:
                onButtonClick(DialogButton.OK);
                break;
            case R.id.neutral_button:
                onButtonClick(DialogButton.NEUTRAL);
                break;
            case R.id.cancel_button:
                onButtonClick(DialogButton.CANCEL);
                break;
            case R.id.s1:
                onButtonClick(DialogButton.S1);
                break;
            case R.id.s2:
                onButtonClick(DialogButton.S2);
                break;
            case R.id.s3:
                onButtonClick(DialogButton.S3);
                break;
            case R.id.s4:
                onButtonClick(DialogButton.S4);
                break;
        }
    }

    protected abstract void onButtonClick(DialogButton button);

    public void showIcon() {
        if (mode != DialogMode.ICON_MODE) return;

        icon.setVisibility(View.VISIBLE);
    }

    public void hideIcon() {
        if (mode != DialogMode.ICON_MODE) return;

        icon.setVisibility(View.GONE);
    }

    public void adjustWidth() {
        // Only the width is changed; the other layout params keep their values.
        ViewGroup.LayoutParams params = customContainer.getLayoutParams();

        DisplayMetrics metrics = AppHelper.getContext().getResources().getDisplayMetrics();

        int maxWidth = AppHelper.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_max_width);
        int padding = AppHelper.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        int margin = AppHelper.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);

        // Example: a 1080 px wide screen with 48 px padding and 32 px margin gives 1000 px, which
        // is then capped to dialog_max_width if that is smaller.
        int width = metrics.widthPixels - padding - margin;

        if (width > maxWidth) width = maxWidth;

        params.width = width;

        customContainer.setLayoutParams(params);
    }

    /**
     * Hides the title, both rows and every button, and clears their texts. Enabled states, the
     * custom view and the icon are left as they are.
     */
    public void reset() {
        title.setVisibility(View.GONE);
        buttonRow1.setVisibility(View.GONE);
        buttonRow2.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        s1Button.setVisibility(View.GONE);
        s2Button.setVisibility(View.GONE);
        s3Button.setVisibility(View.GONE);
        s4Button.setVisibility(View.GONE);

        title.setText(null);
        okButton.setText(null);
        neutralButton.setText(null);
        cancelButton.setText(null);
        s1Button.setText(null);
        s2Button.setText(null);
        s3Button.setText(null);
        s4Button.setText(null);
    }

    public void setTitle(int resid) {
        title.setText(resid);

        // Only a GONE title is made visible, so a title set to INVISIBLE elsewhere stays hidden.
        if (title.getVisibility() == View.GONE) title.setVisibility(View.VISIBLE);
    }

    /**
     * Row 1 shows when OK, neutral or cancel is visible. Row 2 shows when any of S1 to S4 is
     * visible.
     */
    private void updateRows() {
        // A row is switched on only from GONE, and a button counts as present whenever it is not
        // GONE, even if it is INVISIBLE.
        if (!(okButton.getVisibility() == View.GONE && neutralButton.getVisibility() == View.GONE &&
                cancelButton.getVisibility() == View.GONE)) {
            if (buttonRow1.getVisibility() == View.GONE) buttonRow1.setVisibility(View.VISIBLE);
        } else {
            buttonRow1.setVisibility(View.GONE);
        }

        if (!(s1Button.getVisibility() == View.GONE && s2Button.getVisibility() == View.GONE && s3Button.getVisibility() == View.GONE &&
                s4Button.getVisibility() == View.GONE)) {
            if (buttonRow2.getVisibility() == View.GONE) buttonRow2.setVisibility(View.VISIBLE);
        } else {
            buttonRow2.setVisibility(View.GONE);
        }
    }

    /**
     * No setter hides a button again; only reset returns buttons to GONE.
     */
    public void setOkText(int resId) {
        okButton.setText(resId);
        if (okButton.getVisibility() == View.GONE) okButton.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setNeutralText(int resId) {
        neutralButton.setText(resId);
        if (neutralButton.getVisibility() == View.GONE) neutralButton.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
        if (cancelButton.getVisibility() == View.GONE) cancelButton.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setS1Text(int resId) {
        s1Button.setText(resId);
        if (s1Button.getVisibility() == View.GONE) s1Button.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setS2Text(int resId) {
        s2Button.setText(resId);
        if (s2Button.getVisibility() == View.GONE) s2Button.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setS3Text(int resId) {
        s3Button.setText(resId);
        if (s3Button.getVisibility() == View.GONE) s3Button.setVisibility(View.VISIBLE);
        updateRows();
    }

    public void setS4Text(int resId) {
        s4Button.setText(resId);
        if (s4Button.getVisibility() == View.GONE) s4Button.setVisibility(View.VISIBLE);
        updateRows();
    }

    /**
     * Only the enabled state changes; visibility is still controlled by setOkText.
     */
    public void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    public void setNeutralEnabled(boolean enabled) {
        neutralButton.setEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    public void setCustomView(int id) {
        // Each call replaces any earlier custom view, inflated without a parent.
        customView = LayoutInflater.from(activity).inflate(id, null);

        // The old children are removed without a layout request; the following addView schedules
        // one.
        customContainer.removeAllViewsInLayout();
        customContainer.addView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
