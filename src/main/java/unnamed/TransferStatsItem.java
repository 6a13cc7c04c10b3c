/*
 * Progress dialog for a file task such as copy, move, download, upload, send or delete. The
 * constructor picks a title by task kind, finds the counter views and sets them to zero. Callers
 * then update the public views, and use the count and size setters, as the task runs. The failure
 * and status views are hidden for delete tasks or after setHidden(true).
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

public final class TransferStatsItem extends DialogFacade {
    public final TextView failCountView;
    public final TextView messageView;
    public final NumberProgressBar progressBar;
    private final TextView captionView;
    private final TextView countView;
    private final TextView labelView;
    public final TextView okCountView;
    private final View panelView;
    private final TextView sizeView;
    public final TextView statusView;
    public final TextView totalCountView;
    public final int type;
    public long itemCount;
    public long byteCount = 0;
    public boolean hidden = false;

    public TransferStatsItem(ListenerRegistry stack, int type) {
        int titleRes;
        this.itemCount = 0;
        this.type = type;
        // Each TaskKind maps to its own title resource, and an unknown kind falls back to 0.
        if (type == TaskKind.COPY) {
            titleRes = 2131624003;
        } else if (type == TaskKind.MOVE) {
            titleRes = 2131624099;
        } else if (type == TaskKind.DOWNLOAD) {
            titleRes = 2131624043;
        } else if (type == TaskKind.UPLOAD) {
            titleRes = 2131624308;
        } else if (type == TaskKind.SEND) {
            titleRes = 2131624242;
        } else if (type == TaskKind.DELETE) {
            titleRes = 2131624023;
        } else {
            titleRes = 0;
        }
        // prepare runs before the lookups below, which read from the dialog's content view.
        initStack(stack);
        setTitle(titleRes);
        setCancelText(2131623978);
        setCustomView(2131361839);
        dialog.prepare();
        setCancelable(true);

        this.totalCountView = (TextView) dialog.getContentView().findViewById(2131230917);
        this.countView = (TextView) dialog.getContentView().findViewById(2131230919);
        this.okCountView = (TextView) dialog.getContentView().findViewById(2131230926);
        this.sizeView = (TextView) dialog.getContentView().findViewById(2131230928);
        this.failCountView = (TextView) dialog.getContentView().findViewById(2131230930);
        this.statusView = (TextView) dialog.getContentView().findViewById(2131230932);
        this.progressBar = (NumberProgressBar) dialog.getContentView().findViewById(2131230998);
        this.messageView = (TextView) dialog.getContentView().findViewById(2131231001);
        this.panelView = dialog.getContentView().findViewById(2131230925);
        this.labelView = (TextView) dialog.getContentView().findViewById(2131230929);
        this.captionView = (TextView) dialog.getContentView().findViewById(2131230931);

        // Counters start at "0", the status at "-" and the message empty, matching itemCount and
        // byteCount of 0.
        this.totalCountView.setText("0");
        this.countView.setText("0");
        this.okCountView.setText("0");
        this.sizeView.setText("0");
        this.failCountView.setText("0");
        this.statusView.setText("-");
        this.messageView.setText("");
        this.progressBar.setProgress(0);
        this.updateVisibility();
    }

    private void updateVisibility() {
        // 0 is View.VISIBLE and 8 is View.GONE; for example, a COPY task that is not hidden shows
        // the failure views, and a DELETE task always hides them.
        int visibility = !(this.type == TaskKind.DELETE || this.hidden) ? 0 : 8;
        this.failCountView.setVisibility(visibility);
        this.labelView.setVisibility(visibility);
        this.statusView.setVisibility(visibility);
        this.captionView.setVisibility(visibility);
        this.panelView.setVisibility(visibility);
    }

    /**
     * For DELETE tasks setHidden(false) changes nothing, because the type alone hides the views.
     */
    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
        this.updateVisibility();
    }

    public final void setCount(int count) {
        // The int count widens into the long itemCount, and the view shows it as a plain decimal.
        this.itemCount = count;
        String countText = String.valueOf(count);
        this.countView.setText(countText);
    }

    public final void setBytes(long bytes) {
        this.byteCount = bytes;
        // The raw byte count is kept, while the view shows it formatted by FileUtils.formatSize.
        this.sizeView.setText(FileUtils.formatSize(bytes));
    }
}
