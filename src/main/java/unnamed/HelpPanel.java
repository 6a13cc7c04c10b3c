/*
 * Builds a help panel by inflating a chosen layout into this LinearLayout and binding its message,
 * subtitle, action button and toolbar views. Setup pads the container's bottom by the system
 * navigation bar height when a soft bar is detected. HelpManager fills the text, shifts the button
 * or toolbar with the offset setters and sets listener, which the action button calls after
 * disabling itself.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Overlay panel with a message, a subtitle and an action button.
 */

public final class HelpPanel extends LinearLayout {

    interface ClickListener {
        void click();
    }

    private ConstraintLayout container;

    private TextView messageView;
    private TextView subtitleView;

    private Button actionButton;

    private LinearLayout toolbar;

    ClickListener listener;

    /**
     * -1 means the margin from the inflated layout has not been captured yet; the offset setters
     * store it on first use.
     */
    private int bottomMarginBase = -1;
    private int topMarginBase = -1;

    private int layoutRes = R.layout.layout_action_panel;

    public HelpPanel(Context context) {
        super(context);
        setupViews();
    }

    /**
     * The field is set before setupViews because setupViews inflates whatever layoutRes holds.
     */
    public HelpPanel(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
        setupViews();
    }

    /**
     * A layout used here needs views with these ids: actionButton is always dereferenced and
     * container only when a nav bar height is found, so a missing one throws NullPointerException
     * there.
     */
    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutRes, this, true);

        container = findViewById(R.id.action_panel_container);

        messageView = findViewById(R.id.panel_message_view);
        subtitleView = findViewById(R.id.button_subtitle_text);

        actionButton = findViewById(R.id.activity_panel_button);

        toolbar = findViewById(R.id.toolbar);

        // Adjust for navigation bar.
        int navbarHeight = getNavigationBarHeight();
        // Keeps the existing padding and adds the bar height in pixels, e.g. bottom padding 16 and
        // a 48 px bar give 64.
        if (navbarHeight != 0) {
            container.setPadding(
                    container.getPaddingLeft(),
                    container.getPaddingTop(),
                    container.getPaddingRight(),
                    container.getPaddingBottom() + navbarHeight
            );
        }

        actionButton.setOnClickListener(v -> onActionClicked(v));

    }

    /**
     * The button is disabled before the listener check, so even with no listener it cannot be
     * clicked again.
     */
    private void onActionClicked(View view) {
        actionButton.setEnabled(false);
        if (listener == null) { return; }
        listener.click();
    }

    /**
     * Returns 0 when no soft bar is detected or the platform has no navigation_bar_height dimen,
     * since getIdentifier returns 0 for unknown names.
     */
    private int getNavigationBarHeight() {
        if (!hasNavigationBar()) { return 0; }

        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Check the device to see if it has a nav bar.
     * @return true if the device has a soft nav bar, false otherwise.
     */
    private boolean hasNavigationBar() {

        boolean hasSoftwareKeys;

        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0 && getResources().getBoolean(id)) {

            hasSoftwareKeys = true;

        }
        else {

            // Check for devices with hardware keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display d = AppHelper.getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);

                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                // Real metrics cover the whole screen while getMetrics leaves out system
                // decoration, so any gap, such as 1920 real against 1794 usable height, counts as
                // a soft bar.
                hasSoftwareKeys = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
            }
            else {
                boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                // Below API 17 there are no real metrics; a device lacking both a permanent menu
                // key and a back key is taken to have soft keys.
                hasSoftwareKeys = !hasMenuKey && !hasBackKey;
            }

        }

        return hasSoftwareKeys;

    }

    /**
     * Null or empty hides the view but the text is still set; setMessageRes, by contrast, always
     * shows it.
     */
    public final void setMessage(String message) {
        if (message == null || message.length() == 0) {

            messageView.setVisibility(View.GONE);

        }
        else {

            messageView.setVisibility(View.VISIBLE);

        }
        messageView.setText(message);
    }

    public final void setMessageRes(int messageRes) {
        messageView.setText(messageRes);
        messageView.setVisibility(View.VISIBLE);
    }

    public final void setSubtitleRes(int subtitleRes) {
        subtitleView.setText(subtitleRes);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public final void setBottomOffset(int offset) {
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams)actionButton.getLayoutParams();
        // Ignore inflation.
        if (bottomMarginBase == -1) {
            bottomMarginBase = constraintLayoutParams.bottomMargin;
        }
        // Offsets add to the captured base, not the current margin: base 24 with
        // setBottomOffset(100) gives 124, and a later setBottomOffset(50) gives 74. The cast needs
        // the button's parent to be a ConstraintLayout.
        constraintLayoutParams.bottomMargin = bottomMarginBase + offset;
        actionButton.setLayoutParams(constraintLayoutParams);
    }

    public final void setTopOffset(int offset) {
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams)toolbar.getLayoutParams();
        // Ignore inflation.
        if (topMarginBase == -1) {
            topMarginBase = constraintLayoutParams.topMargin;
        }
        // Same base-plus-offset rule for the toolbar's top margin, captured once in topMarginBase.
        constraintLayoutParams.topMargin = topMarginBase + offset;
        toolbar.setLayoutParams(constraintLayoutParams);
    }

    /**
     * Use external listener.
     */

    @Deprecated
    @Override
    public final void setOnClickListener(View.OnClickListener l) {
    }

}
