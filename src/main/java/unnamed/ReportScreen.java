/*
 * Builds one level of the hide/report option tree. It shows a header with a back arrow and
 * centered title, a divider, an optional info row with the option's description, and a wrapping
 * layout of toggle chips, one per child option. The back arrow and the chips hand their taps to
 * the shared AdReportCallback, passing this screen's option or the chip's child option, so
 * navigation happens in the callback rather than here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReportScreen extends LinearLayout {
    private static final int backSize = (int) (40 * ViewUtils.density);
    private static final int iconSize = (int) (20 * ViewUtils.density);
    private static final int padding = (int) (10 * ViewUtils.density);

    /**
     * The option whose children are shown as chips; it is also handed back to the callback on a
     * back tap.
     */
    final AdOption report;
    final AdReportCallback listener;

    ReportScreen(Context context, AdOption option, AdReportCallback reportListener, String title, AdIcon reasonIcon) {
        super(context);
        this.report = option;
        this.listener = reportListener;
        
        setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        ImageView backIcon = new ImageView(getContext());
        backIcon.setColorFilter(-10459280);
        backIcon.setImageBitmap(IconRenderer.render(AdIcon.BACK_ARROW));
        // With no left padding the arrow lines up with the screen's content edge, and the 20 dp on
        // its right leaves room before the title.
        backIcon.setPadding(0, padding, padding * 2, padding);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(backSize, backSize);
        backIcon.setOnClickListener(new BackClickListener(this));
        TextView titleLabel = new TextView(getContext());
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setText(title);
        ViewUtils.setTextStyle(titleLabel, true, 16);
        titleLabel.setTextColor(-14934495);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // A right margin equal to the back button's width balances the arrow on the left, so the
        // title centers across the whole row; gravity 17 is CENTER.
        titleLayoutParams.setMargins(0, 0, backSize, 0);
        titleLayoutParams.gravity = 17;
        LinearLayout headerRow = new LinearLayout(getContext());
        headerRow.setOrientation(HORIZONTAL);
        headerRow.addView(backIcon, iconLayoutParams);
        headerRow.addView(titleLabel, titleLayoutParams);
        headerRow.setPadding(0, 0, 0, 0);
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        ViewUtils.setBackgroundColor(divider, -10459280);
        View optionsView = createOptionChips();
        // Top padding separates the chips from the divider or the info row above them.
        optionsView.setPadding(0, padding, 0, 0);
        addView(headerRow, layoutParams);
        addView(divider);
        // The info row is added only for a non-empty description. It goes between the divider and
        // the chips and uses the icon passed in by the caller.
        if (!TextUtils.isEmpty(this.report.description)) {
            String str = this.report.description;
            ImageView infoIcon = new ImageView(getContext());
            infoIcon.setColorFilter(-10459280);
            LinearLayout.LayoutParams infoIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            infoIconParams.gravity = Gravity.CENTER_VERTICAL;
            infoIcon.setImageBitmap(IconRenderer.render(reasonIcon));
            TextView descriptionLabel = new TextView(getContext());
            ViewUtils.setTextStyle(descriptionLabel, true, 14);
            descriptionLabel.setTextColor(-10459280);
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-1, -2);
            descriptionLabel.setText(str);
            descriptionLabel.setPadding(padding, 0, 0, 0);
            LinearLayout infoRow = new LinearLayout(getContext());
            infoRow.setOrientation(HORIZONTAL);
            infoRow.addView(infoIcon, infoIconParams);
            infoRow.addView(descriptionLabel, descParams);
            infoRow.setPadding(0, padding, 0, padding);
            addView(infoRow, layoutParams);
        }
        addView(optionsView, layoutParams);
    }

    /**
     * Makes one ToggleChip per child, in list order, each bound to its own child option; an option
     * with no children yields an empty layout.
     */
    private View createOptionChips() {
        ChipLayout chipLayout = new ChipLayout(getContext());
        for (AdOption child : this.report.children) {
            ToggleChip chip = new ToggleChip(getContext());
            chip.setText(child.label);
            ViewUtils.setTextStyle(chip, false, 14);
            chip.setOnClickListener(new ChipClickListener(this, chip, child));
            chipLayout.addView(chip);
        }
        return chipLayout;
    }
}
