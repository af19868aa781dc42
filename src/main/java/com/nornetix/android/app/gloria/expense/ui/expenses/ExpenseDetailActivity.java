/*
 * Loads one expense by the id carried in the intent extra, through Expense.getExpenseById. It
 * fills three text views: the description, the amount formatted by Util, and the date in the
 * device's date format.
 */
package com.nornetix.android.app.gloria.expense.ui.expenses;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.expense.entities.Expense;
import com.nornetix.android.app.gloria.expense.ui.BaseActivity;
import com.nornetix.android.app.gloria.expense.utils.Util;

/**
 * Shows the expense whose id the launching intent carries.
 */
public class ExpenseDetailActivity extends BaseActivity {
    /**
     * ListProvider puts this key, with the row's database id, on each widget row's fill-in intent.
     */
    public static final String EXTRA_EXPENSE_ID = "expense_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_detail);

        // Without the extra the id is -1, which matches no row, so the lookup returns null.
        Expense expense = Expense.getExpenseById(getIntent().getLongExtra(EXTRA_EXPENSE_ID, -1));
        // When no expense is found, the views keep whatever text the layout gives them.
        if (expense != null) {
            ((TextView) findViewById(R.id.textViewExpenseDetailDescription)).setText(expense.getDescription());
            ((TextView) findViewById(R.id.textViewExpenseDetailAmount))
                    .setText(Util.getFormattedCurrency(expense.getAmount()));
            ((TextView) findViewById(R.id.textViewExpenseDetailDate))
                    .setText(DateFormat.getDateFormat(this).format(expense.getDate()));
        }
    }
}
