/*
 * Robolectric check that Allelement lists 195 countries, has closed its latest dialog once built,
 * and fills each row's text fields and flag.
 */
package com.iw.worldccc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllelementTest {

    @Test
    public void listsEveryCountryWithItsFlagAndClosesTheWaitDialog() {
        Allelement list = Robolectric.setupActivity(Allelement.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // 195 is the exact entry count, so adding or removing a country fails here.
        assertEquals(195, rows.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Rows get views only after measure and layout, so the test scrolls to 77 and lays out a
        // 1080x1920 area before asking for that holder.
        rows.scrollToPosition(77);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(77).itemView;
        assertEquals("India", ((TextView) row.findViewById(R.id.country)).getText().toString());
        assertEquals("New Delhi", ((TextView) row.findViewById(R.id.capital)).getText().toString());
        assertEquals("Indian rupee", ((TextView) row.findViewById(R.id.currency)).getText().toString());
        assertEquals("Asia", ((TextView) row.findViewById(R.id.continent)).getText().toString());
        ImageView flag = row.findViewById(R.id.fl);
        // Position 77 pairs with drawable c78, so flags are numbered from 1 while adapter
        // positions start at 0.
        assertEquals(R.drawable.c78, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }
}
