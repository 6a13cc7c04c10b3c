/*
 * Displays the privacy policy from a raw HTML resource with tappable links, and offers buttons to
 * open the policy link, to close, and to finish the task. createContent loads and renders the
 * policy once. onShow resets the scroll and switches texts depending on whether a callback is set.
 * With a callback, close reports completion and the settings button is shown; without one, close
 * and back return to the main drawer and the settings button is hidden.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

public final class PrivacyPolicyPage extends BaseScreenFragment {
    private Button closeButton;
    private TextView policyText;
    private ScrollView scrollView;
    private Button settingsButton;

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_privacy_policy, null);
        this.closeButton = (Button) view.findViewById(R.id.close_button);
        this.settingsButton = (Button) view.findViewById(R.id.button_settings);
        TextView policyText = (TextView) view.findViewById(R.id.policy_text);
        View linkButton = view.findViewById(R.id.link_btn);
        // The field policyText holds the view with id title, while the local of the same name
        // above holds the policy body, so onShow changes only the heading.
        this.policyText = (TextView) view.findViewById(R.id.title);
        this.scrollView = (ScrollView) view.findViewById(R.id.pp_scroll);
        this.settingsButton.setOnClickListener(v -> onSettingsClick(v));
        linkButton.setOnClickListener(v -> onLinkClick(v));
        this.closeButton.setOnClickListener(v -> onCloseClick(v));
        String rawText;
        // The raw resource is read into one buffer and decoded with the platform default charset;
        // a read failure ends in a RuntimeException rather than an empty page.
        try (InputStream is = getResources().openRawResource(R.raw.pp)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            rawText = new String(buffer);
        } catch (Exception e) {
            throw new RuntimeException("Error read pp:", e);
        }
        policyText.setText(Html.fromHtml(rawText));
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    private void onSettingsClick(View view) {
        AppHelper.finishTask(getActivity());
    }

    private void onLinkClick(View view) {
        // Opens the pp_link string with a generic VIEW intent, and the system picks the handler.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.pp_link))));
    }

    private void onCloseClick(View view) {
        if (this.callback == null) {
            ScreenController.showMainDrawer();
        } else {
            this.callback.onCompleted();
        }
    }

    @Override
    public final void onShow() {
        // Scrolling to the top on each show makes the policy start from its beginning.
        this.scrollView.scrollTo(0, 0);
        if (this.callback == null) {
            this.policyText.setText(R.string.consent_settings_description);
            this.closeButton.setText(R.string.close);
            this.settingsButton.setVisibility(View.GONE);
            return;
        }
        this.policyText.setText(R.string.consent_description);
        this.closeButton.setText(R.string.OK);
        this.settingsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean handleBack() {
        // Back returns true in both modes but navigates only when there is no callback.
        if (this.callback == null) {
            ScreenController.showMainDrawer();
        }
        return true;
    }

    @Override
    public final void onHide() {
    }
}
