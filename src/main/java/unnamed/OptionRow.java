/*
 * Builds one tappable row of the top report menu, with a 20 dp icon on the left and a text column
 * holding a bold title and, when given, a smaller description. setContent fills the row and
 * chooses its vertical padding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OptionRow extends LinearLayout {
    /**
     * At density 2.0, spacing is 16 px and topPadding is (int) 29.0 = 29 px.
     */
    private static final int spacing = (int) (8 * ViewUtils.density);
    private static final int topPadding = (int) (14.5 * ViewUtils.density);
    private static final int iconSize = (int) (20 * ViewUtils.density);
    private final LinearLayout textColumn;
    private final ImageView iconView;
    private final TextView titleView;
    /**
     * A single LayoutParams instance shared by every row's text column, title and description, so
     * changing its fields affects all of them at once.
     */
    public static final LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(-1, -2);

    public OptionRow(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setColorFilter(-10459280);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        // A 16 dp left padding separates the text from the icon.
        textColumn.setPadding(spacing * 2, 0, 0, 0);
        textColumn.setLayoutParams(fullWidthParams);
        titleView = new TextView(context);
        ViewUtils.setTextStyle(titleView, true, 16);
        titleView.setTextColor(-14934495);
        textColumn.addView(titleView, fullWidthParams);
        setOrientation(HORIZONTAL);
        addView(iconView);
        addView(textColumn);
    }

    /**
     * A non-empty description adds a view below the title and uses 8 dp padding top and bottom. An
     * empty or null one uses 14.5 dp instead, so the why-this-ad row, which is given "", gets the
     * taller padding. Each call with a description adds another view, so call it once per row.
     */
    public final void setContent(AdIcon icon, String title, String description) {
        int topPad;
        int bottomPad;
        iconView.setImageBitmap(IconRenderer.render(icon));
        titleView.setText(title);
        if (!TextUtils.isEmpty(description)) {
            TextView descView = new TextView(getContext());
            ViewUtils.setTextStyle(descView, false, 14);
            descView.setTextColor(-10459280);
            descView.setText(description);
            textColumn.addView(descView, fullWidthParams);
            topPad = spacing;
            bottomPad = spacing;
        } else {
            topPad = topPadding;
            bottomPad = topPadding;
        }
        setPadding(0, topPad, 0, bottomPad);
    }
}
