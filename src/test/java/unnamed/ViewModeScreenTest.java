/*
 * Robolectric test that drives a ViewModeScreen through a mode change, an action and a button
 * press on a plain activity. It registers a listener that records each reported DialogButton,
 * shows the dialog and checks image visibilities twice: ERROR mode should show the large image and
 * hide the small one, and a PLAY_STORE action followed by reset should show the full image and
 * hide the large one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewModeScreenTest {

    @Test
    public void showsTheChosenModeAndReportsTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.init(activity);
        ViewModeScreen screen = new ViewModeScreen(activity);
        screen.setMode(DialogStyle.ERROR);
        List<DialogButton> clicked = new ArrayList<>();
        screen.onDialogAction(clicked::add);
        screen.dialog.show();

        View content = screen.dialog.getView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_view_large).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.img_view_small).getVisibility());

        screen.onDialogAction(DialogStyle.PLAY_STORE);
        screen.reset();
        assertEquals(View.VISIBLE, content.findViewById(R.id.img_view_full).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.img_view_large).getVisibility());

        // The click goes through the dialog's root view, and the recorded list keeps click order,
        // so index 0 holds this first and only press.
        screen.dialog.root.findViewById(R.id.ok_button).performClick();
        assertEquals(DialogButton.OK, clicked.get(0));
    }
}
