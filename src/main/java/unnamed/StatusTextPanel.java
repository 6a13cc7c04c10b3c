/*
 * Cancelable dialog holding one status line. The constructor does not show it; callers set the
 * text and show its dialog, as the billing flow in DrawerMenuPresenter does.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

public final class StatusTextPanel extends DialogFacade {
    private final TextView statusView;

    public StatusTextPanel(Activity panel) {
        this.initDialog(panel);
        this.setCustomView(R.layout.dialog_status_text);
        this.statusView = this.dialog.getContentView().findViewById(R.id.txt_status);
        this.setCancelable(true);
    }

    public final void setStatusText(int textId) {
        TextView view = this.statusView;
        view.setText(textId);
    }
}
