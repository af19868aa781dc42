/*
 * Robolectric tests for the invoice list and invoice detail screens, served by the ShopServer fake
 * installed before each test on a fixed 411 by 891 dp screen. invoicesOf opens the invoice list
 * for one branch of a fixed customer number. The first test waits for rows, taps into an invoice,
 * checks the line totals, and then feeds failing JSON to the parse methods to show that an empty
 * result clears each list. The second checks the no-data image for a branch without invoices.
 */
package com.nornetix.android.app.gloria.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.AppHost;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.ShopServer;
import com.nornetix.android.app.gloria.invoice.activity.ListInvoiceActivity;
import com.nornetix.android.app.gloria.invoice.activity.ListInvoiceDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InvoiceTest {

    @Before
    public void setUp() throws Exception {
        ShopServer.use();
    }

    /**
     * The extra keys "mobile_no" and "branch_id" match those the dashboard passes when it opens
     * this screen.
     */
    private static Activity invoicesOf(String branchId) {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), ListInvoiceActivity.class)
                .putExtra("mobile_no", "01711000001").putExtra("branch_id", branchId));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void storeInvoicesOpenTheirDetailsWithLineTotals() {
        // Snapshot of the request threads, taken before any screen starts, so that
        // requestThreadsEnd can later be checked against it.
        Set<Thread> requestThreads = AppHost.requestThreads();
        Activity invoices = invoicesOf("1");
        RecyclerView list = invoices.findViewById(R.id.recyclerView);
        // runUntil polls the condition up to the 10000 limit while the list loads; branch 1 is
        // expected to have two invoices.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals("GUL-0001", text(list.getChildAt(0), R.id.textViewDueDetailsInvoiceNo));
        assertEquals("GUL-0002", text(list.getChildAt(1), R.id.textViewDueDetailsInvoiceNo));
        assertEquals("1500.0", text(list.getChildAt(1), R.id.textViewDueDetailsCurrentDue));

        // Taps the first row's root view; AppHost.next returns the activity that the tap started.
        list.getChildAt(0).findViewById(R.id.due_details_list_row).performClick();
        Activity details = AppHost.next();
        assertTrue(details instanceof ListInvoiceDetailsActivity);
        assertEquals("GUL-0001", text(details.getWindow().getDecorView(), R.id.textViewSalesDetailsInvoiceNumber));
        assertEquals("500.0", text(details.getWindow().getDecorView(), R.id.textViewCurrentDue));
        RecyclerView lines = details.findViewById(R.id.recyclerViewSalesDetails);
        assertTrue(AppHost.runUntil(() -> lines.getChildCount() == 3, 10000));
        // The third line is expected to be the biscuit: quantity 3 times unit price 12.5 gives a
        // line total of 37.5.
        View biscuit = lines.getChildAt(2);
        assertEquals("3", text(biscuit, R.id.textViewSalesDetailsQuantity));
        assertEquals("12.5", text(biscuit, R.id.textViewSalesDetailsUnitPrice));
        assertEquals("37.5", text(biscuit, R.id.textViewSalesDetailsTotalPrice));
        assertTrue(AppHost.requestThreadsEnd(requestThreads));

        // A reload that finds nothing leaves no rows behind.
        ((ListInvoiceDetailsActivity) details).parseSalesDetails(
                "{\"success\":false,\"id\":\"\",\"info\":\"\",\"items\":0,\"message\":\"No invoice found\",\"model\":[]}");
        assertTrue(AppHost.runUntil(() -> lines.getChildCount() == 0, 2000));
        ((ListInvoiceActivity) invoices).parseDueDetails("{\"success\":false,\"message\":\"No invoice found\",\"model\":[]}");
        assertTrue(AppHost.runUntil(() -> list.getChildCount() == 0, 2000));
    }

    @Test
    public void storeWithoutInvoicesShowsNoData() {
        // Branch 3 has no invoices, so the no-data image must become visible.
        Activity invoices = invoicesOf("3");
        View noData = invoices.findViewById(R.id.imageViewNoDataFound);
        assertTrue(AppHost.runUntil(() -> noData.getVisibility() == View.VISIBLE, 10000));
    }
}
