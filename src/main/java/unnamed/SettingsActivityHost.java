package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The detected-problems page: the device clock moved since the server last kept it. It offers the
 * date settings and a way back to the main screen.
 */
public final class SettingsActivityHost extends BaseScreenFragment {
    Intent settingsIntent = new Intent(Settings.ACTION_DATE_SETTINGS);

    @Override
    public final View createContent(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.screen_detected_problems, null);
        View.OnClickListener listener = new ProblemsPageClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(listener);
        view.findViewById(R.id.radio_all_files).setOnClickListener(listener);
        return view;
    }

    static void onCloseClick() {
        ScreenController.showMainDrawer();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }
}
