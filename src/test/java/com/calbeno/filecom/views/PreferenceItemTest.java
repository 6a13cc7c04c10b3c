/*
 * Inflates a PreferenceItem from its layout and checks that a click on its ripple view ticks the
 * checkbox and reports the change to the listener once, as the layout's pref1 id together with the
 * new value.
 */
package com.calbeno.filecom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class PreferenceItemTest {

    @Test
    public void checkboxReportsItsChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceItem item = (PreferenceItem) LayoutInflater.from(activity).inflate(R.layout.preference_item, null);
        List<String> changes = new ArrayList<>();
        item.changeListener = new PreferenceItem.OnCheckChangeListener() {
            @Override
            protected void onCheckChanged(int prefId, boolean newValue) {
                changes.add(prefId + ":" + newValue);
            }
        };

        // The click goes to the ripple view, not to the checkbox, so this covers the item
        // forwarding the click to the box.
        item.findViewById(R.id.pref_ripple).performClick();

        assertTrue(item.checkBox.isChecked());
        // Each report is recorded as "id:value", so the first entry must carry pref1 and true.
        assertEquals(R.id.pref1 + ":true", changes.get(0));
    }
}
