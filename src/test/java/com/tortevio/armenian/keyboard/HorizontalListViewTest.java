/*
 * Checks three things: the row lays out adapter views inside its first child, it leaves out
 * positions whose view is null, and it reports clicks by adapter position rather than child index.
 */
package com.tortevio.armenian.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.utils.HorizontalListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class HorizontalListViewTest extends AppTest {

    @Test
    public void showsTheAdapterInARowAndReportsAdapterPositionsPastASkippedItem() {
        HorizontalListView row = new HorizontalListView(app, null);
        row.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("ա", "", "գ", "դ")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // An empty item gives no view, so it is left out of the row.
                return getItem(position).isEmpty() ? null : super.getView(position, convertView, parent);
            }
        });
        // The row keeps its items in a single child container.
        ViewGroup items = (ViewGroup) row.getChildAt(0);
        // Four items, one of which gives no view, so three children.
        assertEquals(3, items.getChildCount());
        final List<Integer> clicked = new ArrayList<>();
        row.registerListItemClickListener((view, position) -> clicked.add(position));
        items.getChildAt(0).performClick();
        // Child 1 is "գ" at adapter position 2, because position 1 was skipped; the clicks report
        // 0 and 2.
        items.getChildAt(1).performClick();
        assertEquals("գ", ((TextView) items.getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList(0, 2), clicked);
    }
}
