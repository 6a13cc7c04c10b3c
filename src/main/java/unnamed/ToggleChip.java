/*
 * A rounded text chip whose background and text colors switch with its selected flag. refreshStyle
 * applies those colors, so any code that flips selected must call it afterwards, as
 * ChipClickListener does. Chips start unselected.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public final class ToggleChip extends TextView {
    private static final int horizontalPadding = (int) (16 * ViewUtils.density);
    private static final int verticalPadding = (int) (12 * ViewUtils.density);
    boolean selected = false;

    public ToggleChip(Context context) {
        super(context);
        // Styling runs in the constructor so that a new chip shows the unselected look right away.
        refreshStyle();
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    final void refreshStyle() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(selected ? -13272859 : -1315344);
        gradientDrawable.setCornerRadius(50.0f);
        ViewUtils.setBackground(this, gradientDrawable);
        setTextColor(selected ? -1 : -10459280);
    }
}
