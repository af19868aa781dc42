/*
 * Robolectric test for AdapterWarranty. It builds a RecyclerView holding two Warranty records and
 * lays it out at a fixed size so both rows exist. It then taps the second row and checks that all
 * seven of its fields still show, plus the first row's product name to confirm list order.
 */
package com.nornetix.android.app.gloria.warranty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.warranty.adapter.AdapterWarranty;
import com.nornetix.android.app.gloria.warranty.model.Warranty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterWarrantyTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowEveryFieldAndKeepThemWhenTapped() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The seven constructor arguments map in order to id, source id, product name, warranty
        // limit, invoice number, invoice date and business name, as the assertions below show.
        list.setAdapter(new AdapterWarranty(new ArrayList<>(Arrays.asList(
                new Warranty("7", "101", "Blender 500W", "12 months", "GUL-0002", "2026-11-09", "Gulshan"),
                new Warranty("8", "103", "Rice Cooker", "6 months", "DHA-0001", "2026-11-05", "Dhanmondi"))),
                RuntimeEnvironment.getApplication()));
        // A RecyclerView creates no child rows until it is measured and laid out, so without this
        // getChildCount would return 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // The click comes before the reads, so every assertion checks that a tap leaves the row's
        // texts unchanged.
        second.findViewById(R.id.warranty_list_row).performClick();
        assertEquals("8", text(second, R.id.textViewWarrantyId));
        assertEquals("103", text(second, R.id.textViewWarrantySourceId));
        assertEquals("Rice Cooker", text(second, R.id.textViewWarrantyProductName));
        assertEquals("6 months", text(second, R.id.textViewWarrantyWarrantyLimit));
        assertEquals("DHA-0001", text(second, R.id.textViewWarrantyInvoiceNumber));
        assertEquals("2026-11-05", text(second, R.id.textViewWarrantyInvoiceDate));
        assertEquals("Dhanmondi", text(second, R.id.textViewWarrantyBusinessName));
        // The first row must hold the first record, which shows the rows are bound in list order.
        assertEquals("Blender 500W", text(list.getChildAt(0), R.id.textViewWarrantyProductName));
    }
}
