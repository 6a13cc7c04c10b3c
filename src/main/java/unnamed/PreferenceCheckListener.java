/*
 * Copies the file screen's option checkbox into FileComState's flag, then has the screen redraw
 * its target path with the new setting.
 */
package unnamed;

import com.calbeno.filecom.views.PreferenceItem;

final class PreferenceCheckListener extends PreferenceItem.OnCheckChangeListener {

    final FileInfoScreen screen;

    PreferenceCheckListener(FileInfoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckChanged(int mask, boolean value) {
        FileComState.setFlag(value);
        screen.refreshPath();
    }
}
