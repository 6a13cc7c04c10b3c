/*
 * Checks that RadioButtonList takes its selectedIndex from the items' checked fields in setItems,
 * with -1 when none is checked. It also checks that clicking a row moves the single selection, so
 * that every rebuilt row view shows only that row as checked.
 */
package com.calbeno.filecom.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.R;
import unnamed.RadioItem;

@RunWith(RobolectricTestRunner.class)
public class RadioButtonListTest {

    @Test
    public void keepsOneSelectionAndMinusOneWithNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadioButtonList list = new RadioButtonList(activity);
        RadioItem a = new RadioItem("a", "1"), b = new RadioItem("b", "2"), c = new RadioItem("c", "3");
        list.setItems(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(-1, list.selectedIndex);

        // setItems reads the checked field, so b has to be marked before the list is passed in
        // again, giving index 1.
        b.checked = true;
        list.setItems(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(1, list.selectedIndex);

        // The ListView is the first child of the RadioButtonList.
        ListView listView = (ListView) list.getChildAt(0);
        // Clicking position 2 selects c; the loop below rebuilds all three rows to prove b lost
        // its check.
        listView.performItemClick(null, 2, 0);
        assertEquals(2, list.selectedIndex);
        for (int i = 0; i < 3; i++) {
            RadioButton radio = listView.getAdapter().getView(i, null, listView).findViewById(R.id.radio_button);
            assertEquals(i == 2, radio.isChecked());
        }
    }
}
