/*
 * Builds the confirmation card shown at the end of a hide or report flow. The card has a close
 * button along the top, a settings row pinned to the bottom, and a centered column between them.
 * The column holds a tinted icon in an accent-colored circle, a title, a description, and a pill
 * containing a checkmark and the chosen option's text. Everything is built once in the constructor
 * from a Builder, and the caller must fill the Builder's content fields first. Taps on the close
 * button and the settings row go to the Builder's AdReportCallback as onFlowFinished and
 * onManagePreferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdInfoCardView extends RelativeLayout {
    /**
     * Each size is a dp value converted to pixels once, at class load, by multiplying by
     * ViewUtils.density and truncating to int; at density 2.0, margin is 32 px.
     */
    private static final int margin = (int) (16 * ViewUtils.density);
    private static final int verticalPadding = (int) (12 * ViewUtils.density);
    private static final int smallPadding = (int) (8 * ViewUtils.density);
    private static final int closeSize = (int) (44 * ViewUtils.density);
    private static final int closePadding = (int) (10 * ViewUtils.density);
    /**
     * The close icon sits in a 44 dp box with 10 dp of inner padding, so a 6 dp outer margin still
     * puts its glyph 16 dp from the card edges, the same as margin; at density 2.0 this is 32 - 20
     * = 12 px.
     */
    private static final int closeMargin = margin - closePadding;
    /**
     * The large icon is 75 dp square and padded by iconSmallSize (25 dp) on every side, which
     * leaves a 25 dp glyph centered inside the circle.
     */
    private static final int iconLargeSize = (int) (75 * ViewUtils.density);
    
    private static final int iconSmallSize = (int) (25 * ViewUtils.density);
    
    private static final int checkSize = (int) (16 * ViewUtils.density);
    
    /**
     * Receives the close and settings taps; CloseClickListener and SettingsClickListener read it
     * through this field.
     */
    final AdReportCallback listener;

    AdInfoCardView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        ImageView imageView;
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        layoutParams.setMargins(closeMargin, closeMargin, closeMargin, closeMargin);
        ViewUtils.setBackgroundColor(this, -1);
        // Clickable so that taps anywhere on the card are consumed here and do not fall through to
        // AdReportView's own click listener, which closes the whole overlay.
        setClickable(true);
        imageView = new ImageView(getContext());
        imageView.setPadding(closePadding, closePadding, closePadding, closePadding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(IconRenderer.render(AdIcon.INTERSTITIAL_CLOSE));
        imageView.setOnClickListener(new CloseClickListener(this));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(imageView, layoutParams);
        ImageView imageView2 = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(iconLargeSize, iconLargeSize);
        imageView2.setPadding(iconSmallSize, iconSmallSize, iconSmallSize, iconSmallSize);
        imageView2.setImageBitmap(IconRenderer.render(builder.icon));
        // The color filter recolors the rendered glyph uniformly, while the oval drawn behind it
        // takes builder.accentColor.
        imageView2.setColorFilter(-1);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(builder.accentColor);
        ViewUtils.setBackground(imageView2, gradientDrawable);
        layoutParams3.gravity = Gravity.CENTER;
        layoutParams3.setMargins(margin, 0, margin, margin);
        TextView textView = new TextView(getContext());
        // In LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the
        // column width and centers its text within it.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        ViewUtils.setTextStyle(textView, true, 20);
        textView.setTextColor(-14934495);
        textView.setText(builder.title);
        textView.setGravity(Gravity.CENTER);
        layoutParams4.setMargins(margin, 0, margin, margin);
        TextView textView2 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        ViewUtils.setTextStyle(textView2, false, 16);
        textView2.setTextColor(-10459280);
        textView2.setText(builder.description);
        textView2.setGravity(Gravity.CENTER);
        layoutParams5.setMargins(margin, 0, margin, margin);
        ImageView imageView3 = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(checkSize, checkSize);
        imageView3.setImageBitmap(IconRenderer.render(AdIcon.CHECKMARK));
        imageView3.setColorFilter(-1);
        layoutParams6.gravity = Gravity.CENTER;
        TextView textView3 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, -2);
        textView3.setText(builder.actionText);
        // Left padding only, to separate the action text from the checkmark that precedes it in
        // the same row.
        textView3.setPadding(smallPadding, 0, 0, 0);
        textView3.setTextColor(-1);
        ViewUtils.setTextStyle(textView3, false, 16);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setPadding(margin, verticalPadding, margin, verticalPadding);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setColor(-13272859);
        // A large corner radius gives the action row rounded, pill-like ends.
        gradientDrawable2.setCornerRadius(100.0f);
        ViewUtils.setBackground(linearLayout2, gradientDrawable2);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams8.gravity = Gravity.CENTER;
        // Horizontal margins only, so no margin is added below the pill at the bottom of the
        // column.
        layoutParams8.setMargins(margin, 0, margin, 0);
        linearLayout2.addView(imageView3, layoutParams6);
        linearLayout2.addView(textView3, layoutParams7);
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout3.setGravity(Gravity.CENTER);
        linearLayout3.addView(imageView2, layoutParams3);
        linearLayout3.addView(textView, layoutParams4);
        linearLayout3.addView(textView2, layoutParams5);
        linearLayout3.addView(linearLayout2, layoutParams8);
        ImageView imageView4 = new ImageView(getContext());
        imageView4.setImageBitmap(IconRenderer.render(AdIcon.SETTINGS));
        imageView4.setColorFilter(-13272859);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(checkSize, checkSize);
        layoutParams9.gravity = Gravity.CENTER;
        TextView textView4 = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-2, -2);
        ViewUtils.setTextStyle(textView4, false, 16);
        textView4.setTextColor(-13272859);
        textView4.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        textView4.setText(AdStrings.settingsLabel(getContext()));
        layoutParams10.gravity = Gravity.CENTER;
        LinearLayout linearLayout4 = new LinearLayout(getContext());
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout4.setGravity(Gravity.CENTER);
        // The listener is on the whole row, so both the icon and the label act as the tap target
        // for onManagePreferences.
        linearLayout4.setOnClickListener(new SettingsClickListener(this));
        linearLayout4.addView(imageView4, layoutParams9);
        linearLayout4.addView(textView4, layoutParams10);
        ViewUtils.applyDefaultStyle(linearLayout);
        ViewUtils.applyDefaultStyle(linearLayout3);
        ViewUtils.applyDefaultStyle(linearLayout4);
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(-1, -2);
        // Rules 10, 13, 3, 2 and 12 are RelativeLayout's ALIGN_PARENT_TOP, CENTER_IN_PARENT,
        // BELOW, ABOVE and ALIGN_PARENT_BOTTOM. They put the close bar at the top and the settings
        // row at the bottom, with the content column filling the space between them. BELOW and
        // ABOVE are keyed on the two bars' view IDs.
        layoutParams11.addRule(10);
        RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams12.addRule(13);
        layoutParams12.addRule(3, linearLayout.getId());
        layoutParams12.addRule(2, linearLayout4.getId());
        RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams13.addRule(12);
        layoutParams13.setMargins(margin, 0, margin, margin);
        addView(linearLayout, layoutParams11);
        addView(linearLayout3, layoutParams12);
        addView(linearLayout4, layoutParams13);
    }


    /**
     * Carries the card's content. Its constructor sets only context and listener, so the caller
     * assigns icon, accentColor, title, description and actionText directly before calling new
     * AdInfoCardView(builder), as AdReportView.showConfirmation does.
     */
    public static final class Builder {
        AdIcon icon;
        int accentColor;
        String title;
        String description;
        String actionText;
        Context context;

        AdReportCallback listener;

        public Builder(Context context, AdReportCallback listener) {
            this.context = context;
            this.listener = listener;
        }
    }
}
