/*
 * Checks that entries shown through one registry stack up in its container, with only the top
 * entry's icon visible. Back on the top entry removes it from the stack and the container, shows
 * the lower entry's icon again and fires the top entry's dismiss listener. A locked entry stays
 * put on back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {

    @Test
    public void showsEntriesAsAStackAndBackClosesTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListenerRegistry registry = new ListenerRegistry(activity);
        // Each shown entry adds its root view to this container, as the child counts below check.
        registry.container = new FrameLayout(activity);
        ListenerEntry lower = new ListenerEntry(registry);
        ListenerEntry top = new ListenerEntry(registry);
        // An array, so the lambda can set the flag.
        boolean[] dismissed = {false};
        top.setDismissListener(() -> dismissed[0] = true);

        lower.show();
        top.show();
        assertEquals(Arrays.asList(lower, top), registry.stack);
        assertEquals(2, registry.container.getChildCount());
        assertEquals(View.GONE, lower.root.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, top.root.findViewById(R.id.icon).getVisibility());

        top.onBackPressed();
        assertEquals(Arrays.asList(lower), registry.stack);
        assertEquals(lower.root, registry.container.getChildAt(0));
        assertEquals(1, registry.container.getChildCount());
        assertEquals(View.VISIBLE, lower.root.findViewById(R.id.icon).getVisibility());
        assertFalse(top.isShowing());
        assertEquals(true, dismissed[0]);

        // Once locked, the only remaining entry stays on the stack when back is pressed.
        lower.setLocked(true);
        lower.onBackPressed();
        assertEquals(Arrays.asList(lower), registry.stack);
    }
}
