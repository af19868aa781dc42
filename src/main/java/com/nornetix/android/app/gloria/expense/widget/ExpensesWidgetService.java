package com.nornetix.android.app.gloria.expense.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Supplies the factory that builds the list rows of the expenses widget.
 */
public class ExpensesWidgetService extends RemoteViewsService
{
	/**
	 * To perform updating the widget when data change occur
	 */
	public static final String UPDATE_WIDGET = "_update_widget_today";

	/**
	 * Every call returns a new ListProvider, built from the application context and the intent
	 * passed to setRemoteAdapter.
	 */
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{
		return new ListProvider(this.getApplicationContext(), intent);
	}
}
