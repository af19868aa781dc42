/*
 * Robolectric tests for the dashboard's per-store due list, backed by the ShopServer fake
 * installed before each test. dashboardOf stores a logged-in flag and the account number in
 * default preferences, then launches the app. The first test checks each store row's fields, how
 * an advance and a missing address are shown, and that tapping a row opens that store's invoices.
 * The other tests cover a customer with no dues and bind AdapterStoreDue directly, without the
 * server.
 */
package com.nornetix.android.app.gloria.storedue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.android.app.gloria.AppHost;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.ShopServer;
import com.nornetix.android.app.gloria.invoice.activity.ListInvoiceActivity;
import com.nornetix.android.app.gloria.storedue.adapter.AdapterStoreDue;
import com.nornetix.android.app.gloria.storedue.model.StoreDue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StoreDueTest {

    @Before
    public void setUp() throws Exception {
        ShopServer.use();
    }

    private Activity dashboardOf(String mobile) {
        // apply updates the in-memory preferences at once and writes to disk later, so
        // AppHost.launch sees the login values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("isLogin", "1").putString("account", mobile).apply();
        return AppHost.launch();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardListsDuePerStoreAndOpensItsInvoices() {
        Set<Thread> requestThreads = AppHost.requestThreads();
        Activity dashboard = dashboardOf("01711000001");
        RecyclerView list = dashboard.findViewById(R.id.recyclerViewDueOnline);
        // This customer is expected to have dues at two stores.
        assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2, 10000));

        View gulshan = list.getChildAt(0);
        assertEquals("Gulshan", text(gulshan, R.id.textViewDueBranchName));
        assertEquals("House 10, Road 90", text(gulshan, R.id.textViewDueBranchAddress));
        assertEquals("1500.0", text(gulshan, R.id.textViewDueDueAmount));
        View dhanmondi = list.getChildAt(1);
        // Dhanmondi's address shows as "N/A", and its amount carries an " adv" suffix.
        assertEquals("N/A", text(dhanmondi, R.id.textViewDueBranchAddress));
        assertEquals("250.0 adv", text(dhanmondi, R.id.textViewDueDueAmount));
        assertEquals(View.GONE, dashboard.findViewById(R.id.imageViewDueOnlineNoDataFound).getVisibility());

        // Tapping the Gulshan row must pass its branch id "1" and the customer number to
        // ListInvoiceActivity as intent extras.
        gulshan.findViewById(R.id.due_list_row).performClick();
        Activity invoices = AppHost.next();
        assertTrue(invoices instanceof ListInvoiceActivity);
        assertEquals("1", invoices.getIntent().getStringExtra("branch_id"));
        assertEquals("01711000001", invoices.getIntent().getStringExtra("mobile_no"));
        assertTrue(AppHost.requestThreadsEnd(requestThreads));
    }

    @Test
    public void customerWithoutInvoicesSeesNoDataAndServerMessage() {
        // This number has no dues, so the no-data image appears and the server's message is shown
        // as the latest toast.
        Activity dashboard = dashboardOf("01811000002");
        View noData = dashboard.findViewById(R.id.imageViewDueOnlineNoDataFound);
        assertTrue(AppHost.runUntil(() -> noData.getVisibility() == View.VISIBLE, 10000));
        assertEquals("No due found for this number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroIsAnAdvanceAndOnlyAJsonNullAddressIsNotAvailable() {
        // A zero amount "0.0" is still shown with " adv". "Nullah Road" begins with the letters of
        // null but is an ordinary string, so it is kept as is.
        AdapterStoreDue adapter = new AdapterStoreDue(new ArrayList<>(Arrays.asList(
                new StoreDue("3", "", "Uttara", "0.0", "Nullah Road", "", ""))),
                RuntimeEnvironment.getApplication());
        // A parent view group is passed to onCreateViewHolder for inflating the row, with view
        // type 0.
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        AdapterStoreDue.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("0.0 adv", text(holder.itemView, R.id.textViewDueDueAmount));
        assertEquals("Nullah Road", text(holder.itemView, R.id.textViewDueBranchAddress));
    }
}
