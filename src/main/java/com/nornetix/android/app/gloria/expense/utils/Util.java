package com.nornetix.android.app.gloria.expense.utils;

import java.util.Locale;

/**
 * Formatting shared by the expense screens and the widget.
 */
public class Util {

    /**
     * An amount with grouping and two decimals, e.g. 1234.5 as "1,234.50".
     */
    public static CharSequence getFormattedCurrency(double amount) {
        return String.format(Locale.US, "%,.2f", amount);
    }
}
