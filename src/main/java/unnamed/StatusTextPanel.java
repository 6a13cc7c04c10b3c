package unnamed;

import android.app.Activity;
import android.widget.TextView;

/**
 * Cancelable dialog that holds one status line. The caller shows and dismisses it.
 */
public final class StatusTextPanel extends DialogFacade {
    private final TextView statusView;

    public StatusTextPanel(Activity panel) {
        this.initDialog(panel);
        this.setCustomView(2131361841);
        this.statusView = (TextView) this.dialog.getContentView().findViewById(2131231062);
        this.setCancelable(true);
    }

    /**
     * textId is a string resource id, not literal text.
     */
    public final void setStatusText(int textId) {
        TextView view = this.statusView;
        view.setText(textId);
    }
}
