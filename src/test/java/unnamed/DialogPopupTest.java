/*
 * Tests DialogPopup and StatusTextPanel under Robolectric. The first test shows a popup with a
 * title and OK and cancel text. It checks which buttons and rows are visible, that a click reports
 * the cancel button to the listener, and that dismiss closes the dialog and calls the dismiss
 * listener. The second sends a back key to a cancelable panel and to a locked popup: only the
 * panel closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPopupTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.init(activity);
    }

    @Test
    public void showsTitleAndTextButtonsReportsClickAndClosesOnDismiss() {
        DialogPopup popup = new DialogPopup(activity);
        // Only the title, OK and cancel are set, so neutral and the second button row must stay
        // hidden.
        popup.setTitle(R.string.title_entering);
        popup.setOkText(R.string.ok);
        popup.setCancelText(R.string.action_cancel);
        List<DialogButton> clicked = new ArrayList<>();
        boolean[] dismissed = {false};
        // Each button the popup reports is added to clicked, in order.
        popup.setButtonListener(clicked::add);
        popup.setDismissListener(() -> dismissed[0] = true);
        popup.show();

        TextView title = popup.root.findViewById(R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // The expected text is the title string resource as the test's resources resolve it.
        assertEquals("FileCOM folder", title.getText().toString());
        assertEquals(View.VISIBLE, popup.root.findViewById(R.id.ok_button).getVisibility());
        assertEquals(View.VISIBLE, popup.root.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(View.GONE, popup.root.findViewById(R.id.neutral_button).getVisibility());
        assertEquals(View.GONE, popup.root.findViewById(R.id.button_row_2).getVisibility());
        // An S button beside the OK row shows the second row.
        popup.setS1Text(R.string.ok);
        assertEquals(View.VISIBLE, popup.root.findViewById(R.id.button_row_2).getVisibility());

        popup.root.findViewById(R.id.cancel_button).performClick();
        // The cancel button is reported as DialogButton.CANCEL.
        assertEquals(DialogButton.CANCEL, clicked.get(0));

        popup.dismiss();
        // Dismissal is handled on the main looper, so it is idled before the listener and
        // isShowing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void backClosesACancelablePanelOnly() {
        StatusTextPanel panel = new StatusTextPanel(activity);
        panel.dialog.show();
        DialogPopup locked = new DialogPopup(activity);
        locked.setLocked(true);
        locked.show();

        // One ACTION_UP back event goes to both dialogs; the panel's dialog is a DialogPopup, so
        // its inner dialog can be reached through the cast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        ((DialogPopup) panel.dialog).dialog.dispatchKeyEvent(back);
        locked.dialog.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();

        // The panel closes on back while the locked popup stays open.
        assertFalse(panel.dialog.isShowing());
        assertTrue(locked.isShowing());
    }
}
