/*
 * Dialog that offers to open a URI as a chosen media category. The constructor builds and shows
 * the dialog. Choosing any of the five rows builds a VIEW intent with the URI and that row's MIME
 * type. The dialog closes after every choice or when the close button is pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.calbeno.filecom.views.PreferenceItem;

public final class MimeOpenerPanel extends DialogFacade {
    private final Activity activity;
    /**
     * The listener gets the clicked row's view id, which onMimeCategoryClicked maps to a MIME
     * type.
     */
    private final IndexClickListener itemClickListener = index -> (this).onMimeCategoryClicked(index);
    private final Uri uri;
    private final boolean alternateTitle;
    private final TextView headerView;

    public MimeOpenerPanel(Activity activity, Uri uri, boolean alternateTitle) {
        this.activity = activity;
        this.uri = uri;
        this.alternateTitle = alternateTitle;
        this.initDialog(activity);
        this.setCustomView(R.layout.dialog_open_as);
        this.headerView = (TextView) this.findCustomView(R.id.txt_summary);
        // alternateTitle chooses between the open-unknown-type text and the no-app-to-open text
        // for the header.
        this.headerView.setText(alternateTitle ? R.string.open_unknown_type : R.string.no_app_to_open);
        PreferenceItem item1 = (PreferenceItem) this.findCustomView(R.id.item_open_image);
        PreferenceItem item2 = (PreferenceItem) this.findCustomView(R.id.item_open_video);
        PreferenceItem item3 = (PreferenceItem) this.findCustomView(R.id.item_open_audio);
        PreferenceItem item4 = (PreferenceItem) this.findCustomView(R.id.item_open_text);
        PreferenceItem item5 = (PreferenceItem) this.findCustomView(R.id.item_open_other);

        item1.clickListener = this.itemClickListener;
        item2.clickListener = this.itemClickListener;
        item3.clickListener = this.itemClickListener;
        item4.clickListener = this.itemClickListener;
        item5.clickListener = this.itemClickListener;

        this.setOkText(R.string.action_close);
        ButtonClickListener buttonListener = button -> (this).onPanelClosed(button);
        this.setButtonListener(buttonListener);
        this.dialog.show();
    }

    private void onMimeCategoryClicked(int id) {
        // Each case pairs one row id with one MIME type; an unmatched id launches nothing but
        // still closes the dialog.
        switch (id) {
            case 2131230786: {
                this.launchViewer("audio/*");
                break;
            }
            case 2131230797: {
                this.launchViewer("image/*");
                break;
            }
            case 2131230800: {
                this.launchViewer("*/*");
                break;
            }
            case 2131230811: {
                this.launchViewer("text/*");
                break;
            }
            case 2131230812: {
                this.launchViewer("video/*");
                break;
            }
        }
        this.dialog.dismiss();
    }

    private void launchViewer(String mimeType) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(this.uri, mimeType);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1);
        }
        // resolveActivity checks whether any app accepts this URI and type; without one,
        // startActivity would throw, so a toast is shown instead.
        if (intent.resolveActivity(AppHelper.getContext().getPackageManager()) != null) {
            this.activity.startActivity(intent);
            return;
        }
        Toast.makeText(this.activity, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
    }

    /**
     * The pressed button is ignored, and any button just dismisses the dialog.
     */
    private void onPanelClosed(DialogButton button) {
        this.dialog.dismiss();
    }
}
