/*
 * Robolectric tests for the home-screen expenses widget, run with HostAppWidgetManager as the
 * widget manager shadow. Each test seeds expenses through AppHost.addExpense, using timestamps
 * from todayAt. It then checks the widget's total text, the rows built by the widget's row
 * factory, and the detail screen that a row's fill-in intent opens. Only expenses inside today's
 * midnight-to-midnight window are expected to count. closeDatabase runs after every test and
 * closes the database returned by ExpenseDatabase.get().
 */
package com.nornetix.android.app.gloria.expense.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.nornetix.android.app.gloria.AppHost;
import com.nornetix.android.app.gloria.HostAppWidgetManager;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.expense.entities.Expense;
import com.nornetix.android.app.gloria.expense.entities.ExpenseDatabase;
import com.nornetix.android.app.gloria.expense.ui.expenses.ExpenseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAppWidgetManager.class)
public class ExpensesWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        ExpenseDatabase.get().close();
    }

    /**
     * Returns epoch millis for the given hour today in the default time zone, with minutes,
     * seconds and millis zeroed. Calendar is lenient by default, so hour 24 rolls over to the next
     * midnight: todayAt(24) - 1 is today's last millisecond, and todayAt(0) - 1 is yesterday's.
     */
    private static long todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void widgetShowsTodaysExpensesAndOpensOne() {
        // Lunch at midnight and Bus fare at noon fall today, while Dinner sits one millisecond
        // before midnight. The expected total is therefore 120.5 + 30 = 150.50, printed with two
        // decimals.
        AppHost.addExpense("Lunch", 120.5, todayAt(0));
        AppHost.addExpense("Bus fare", 30, todayAt(12));
        AppHost.addExpense("Dinner", 200, todayAt(0) - 1);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(ExpensesWidgetProvider.class, R.layout.widget_layout));
        assertEquals("Today: 150.50", ((TextView) widget.findViewById(R.id.tv_total)).getText().toString());

        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(ExpensesWidgetService.class).onGetViewFactory(new Intent());
        // The test calls onDataSetChanged before reading the count, as a widget host would; Dinner
        // is excluded, which leaves two rows.
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        // Index 1 holds Bus fare, the later of the two rows for today.
        RemoteViews rowViews = rows.getViewAt(1);
        // As the home screen marks a list's rows, so that their fill-in intents are kept.
        ReflectionHelpers.callInstanceMethod(rowViews, "addFlags", ReflectionHelpers.ClassParameter.from(
                int.class, ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD")));
        // Inflates the RemoteViews into a real view tree, with no parent.
        View row = rowViews.apply(context, null);
        assertEquals("Bus fare", ((TextView) row.findViewById(R.id.textViewWidgetExpenseDescription)).getText());
        // The row's fill-in intent is read from the tag filed under the system id "fillInIntent",
        // and its mFillIntent field is taken by reflection. Its extras then start
        // ExpenseDetailActivity directly, the screen a tap on the row would open.
        Intent fillIn = ReflectionHelpers.getField(row.findViewById(R.id.row_widget_expense)
                .getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android")), "mFillIntent");
        Activity detail = AppHost.start(new Intent(context, ExpenseDetailActivity.class).putExtras(fillIn));
        assertEquals("Bus fare", ((TextView) detail.findViewById(R.id.textViewExpenseDetailDescription)).getText());
        assertEquals("30.00", ((TextView) detail.findViewById(R.id.textViewExpenseDetailAmount)).getText());

        // Tea adds 10 at 13:00, so after the UPDATE_WIDGET broadcast widget 1 should read 150.50 +
        // 10 = 160.50. runUntil polls for up to the 2000 limit because the refresh is not awaited.
        AppHost.addExpense("Tea", 10, todayAt(13));
        context.sendBroadcast(new Intent(ExpensesWidgetService.UPDATE_WIDGET));
        assertTrue(AppHost.runUntil(() -> ((TextView) widgets.getViewFor(1).findViewById(R.id.tv_total))
                .getText().toString().equals("Today: 160.50"), 2000));
    }

    @Test
    public void widgetWithoutExpensesTodayShowsZeroAndNoRows() {
        // Only yesterday's expense exists, so the total is 0.00 and the empty view shows.
        // ListProvider is built directly with a bare Intent and yields no rows.
        AppHost.addExpense("Dinner", 200, todayAt(0) - 1);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View widget = widgets.getViewFor(widgets.createWidget(ExpensesWidgetProvider.class, R.layout.widget_layout));
        assertEquals("Today: 0.00", ((TextView) widget.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.empty_view).getVisibility());
        RemoteViewsService.RemoteViewsFactory rows = new ListProvider(context, new Intent());
        rows.onDataSetChanged();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void todayRunsFromMidnightToMidnight() {
        // Amounts are powers of two, so any wrong inclusion changes the sum uniquely. Only 2 + 4 =
        // 6 lie inside today, and the zero delta demands an exact match.
        AppHost.addExpense("Yesterday's last", 1, todayAt(0) - 1);
        AppHost.addExpense("Today's first", 2, todayAt(0));
        AppHost.addExpense("Today's last", 4, todayAt(24) - 1);
        AppHost.addExpense("Tomorrow's first", 8, todayAt(24));
        assertEquals(6, Expense.getTotalExpensesByDateMode(Expense.TODAY), 0);
    }
}
