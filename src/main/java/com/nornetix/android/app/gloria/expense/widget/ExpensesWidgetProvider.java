/*
 * Builds the home-screen widget that lists expenses and shows today's total, and rebuilds it when
 * the system asks or when the app broadcasts ExpensesWidgetService.UPDATE_WIDGET. onReceive sends
 * that broadcast to onUpdate. For each widget id, onUpdate binds a RemoteViews layout to
 * ExpensesWidgetService as the list's data source, attaches click intents, fills in the total and
 * pushes the views through AppWidgetManager.
 */
package com.nornetix.android.app.gloria.expense.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.expense.entities.Expense;
import com.nornetix.android.app.gloria.expense.ui.MainActivity;
import com.nornetix.android.app.gloria.expense.ui.expenses.ExpenseDetailActivity;
import com.nornetix.android.app.gloria.expense.utils.Util;

public class ExpensesWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int appWidgetId : appWidgetIds) {

			Intent intent = new Intent(context, ExpenseDetailActivity.class);
			Intent intent1 = new Intent(context, MainActivity.class);
			// The back stack is MainActivity's declared parents, then MainActivity, then the
			// detail screen, so Back from a detail opened on the widget returns to the main screen
			// instead of leaving the app.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(intent1);
			stackBuilder.addNextIntent(intent);
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent pendingNewIntent = PendingIntent.getActivity(context, 0,
					intent1, PendingIntent.FLAG_UPDATE_CURRENT);

			Intent intentService = new Intent(context, ExpensesWidgetService.class);

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			// A tap on the general layout opens MainActivity without the detail screen on top.
			rv.setOnClickPendingIntent(R.id.general_layout, pendingNewIntent);
			rv.setEmptyView(R.id.listViewWidget, R.id.empty_view);
			rv.setRemoteAdapter(appWidgetId, R.id.listViewWidget, intentService);

			// The total is computed when the views are built, so the shown figure changes only on
			// the next onUpdate.
			CharSequence total = Util.getFormattedCurrency(Expense.getTotalExpensesByDateMode(Expense.TODAY));
			rv.setTextViewText(R.id.tv_total, context.getString(R.string.today_expenses_total, total));

			// Clicking a list item opens the expense detail on top of the main screen
			rv.setPendingIntentTemplate(R.id.listViewWidget, pendingIntent);
			ComponentName componentName = new ComponentName(context, ExpensesWidgetProvider.class);
			// This makes the list's factory reload its rows, so new expenses appear in the list
			// and not only in the total.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listViewWidget);
			appWidgetManager.updateAppWidget(componentName, rv);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The standard widget broadcasts go to onUpdate through super.onReceive; the app's own
		// UPDATE_WIDGET action is handled here.
		super.onReceive(context, intent);
		// Any part of the app can send this action to refresh every instance after expenses
		// change; other actions end here once super has handled them.
		if (intent.getAction().equals(ExpensesWidgetService.UPDATE_WIDGET)) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context, ExpensesWidgetProvider.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			//Now update all widgets
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}
}
