/*
 * Handles a tap on an option chip: it flips and restyles the chip, then passes the chip's option
 * to the screen's callback, which records it and may replace the screen.
 */
package unnamed;

import android.view.View;

final class ChipClickListener implements View.OnClickListener {
    final AdOption option;
    final ReportScreen screen;
    final ToggleChip chip;

    ChipClickListener(ReportScreen reportScreen, ToggleChip toggleChip, AdOption option) {
        this.screen = reportScreen;
        this.chip = toggleChip;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        // The chip is restyled before the callback runs, because the callback can swap the whole
        // screen out immediately afterwards.
        this.chip.selected = !this.chip.selected;
        this.chip.refreshStyle();
        this.screen.listener.onOptionChosen(this.option);
    }
}
