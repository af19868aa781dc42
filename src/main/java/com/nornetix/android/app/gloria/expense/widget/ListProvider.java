/*
 * The widget host calls onDataSetChanged to reload today's expenses and then asks getCount and
 * getViewAt for each row. Each reload replaces the list as a whole, and rows keep the query's date
 * order. A tap on a row sends its expense id through the fill-in intent.
 */
package com.nornetix.android.app.gloria.expense.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.expense.entities.Expense;
import com.nornetix.android.app.gloria.expense.ui.expenses.ExpenseDetailActivity;
import com.nornetix.android.app.gloria.expense.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the expenses widget's rows: today's expenses, each with a fill-in intent that names it for
 * the widget's ExpenseDetailActivity template.
 */
public class ListProvider implements RemoteViewsService.RemoteViewsFactory
{
	private final Context context;
	/**
	 * Starts empty so getCount is 0 until the first onDataSetChanged.
	 */
	private List<Expense> expenses = new ArrayList<>();

	public ListProvider(Context context, Intent intent)
	{
		this.context = context;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDataSetChanged()
	{
		// A synchronous database query; the widget framework allows blocking work in
		// onDataSetChanged.
		expenses = Expense.getExpensesByDateMode(Expense.TODAY);
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public int getCount()
	{
		return expenses.size();
	}

	@Override
	public RemoteViews getViewAt(int position)
	{
		// The host passes positions from 0 to getCount() - 1 of the list loaded by the last
		// reload.
		Expense expense = expenses.get(position);
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.row_widget_expense);
		rv.setTextViewText(R.id.textViewWidgetExpenseDescription, expense.getDescription());
		rv.setTextViewText(R.id.textViewWidgetExpenseAmount, Util.getFormattedCurrency(expense.getAmount()));
		Intent fillInIntent = new Intent();
		fillInIntent.putExtra(ExpenseDetailActivity.EXTRA_EXPENSE_ID, expense.getId());
		// The fill-in intent is merged into the list's pending-intent template, so only the id
		// extra is needed here.
		rv.setOnClickFillInIntent(R.id.row_widget_expense, fillInIntent);
		return rv;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		return null;
	}

	@Override
	public int getViewTypeCount()
	{
		// Every row inflates row_widget_expense, so one view type is enough.
		return 1;
	}

	@Override
	public long getItemId(int position)
	{
		// Database ids are unique and survive reloads, which is what hasStableIds promises.
		return expenses.get(position).getId();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}
}
