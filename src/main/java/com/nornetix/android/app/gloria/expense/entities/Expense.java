/*
 * Immutable expense rows plus static queries over the ExpenseDatabase singleton, which
 * GloriaApplication initialises before any query can run. A date mode is turned by dateRange into
 * a half-open range of epoch milliseconds, from today's midnight up to, but not including, the
 * next one. That range either feeds a SUM-like total or selects full rows ordered by date. TODAY
 * is the only mode accepted; any other value throws IllegalArgumentException before the database
 * is touched.
 */
package com.nornetix.android.app.gloria.expense.entities;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One expense of the database, and the queries of expenses by date mode.
 */
public class Expense {
    /**
     * The date mode of today's expenses.
     */
    public static final int TODAY = 100;

    /**
     * The table's _id primary key; ListProvider hands it to the detail screen as an intent extra.
     */
    private final long id;
    private final String description;
    private final double amount;
    /**
     * Epoch milliseconds, compared against the string bounds built by dateRange.
     */
    private final long date;

    public Expense(long id, String description, double amount, long date) {
        this.id = id;
        this.description = description;
        this.amount = amount;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public static double getTotalExpensesByDateMode(int dateMode) {
        // TOTAL returns 0.0 when no row matches, unlike SUM, which returns NULL, so the single
        // result row always holds a number and a day without expenses totals 0.
        try (Cursor cursor = ExpenseDatabase.get().getReadableDatabase().rawQuery(
                "SELECT TOTAL(amount) FROM expenses WHERE date >= ? AND date < ?", dateRange(dateMode))) {
            cursor.moveToFirst();
            return cursor.getDouble(0);
        }
    }

    public static List<Expense> getExpensesByDateMode(int dateMode) {
        return query("date >= ? AND date < ?", dateRange(dateMode));
    }

    public static Expense getExpenseById(long id) {
        // _id is unique, so the list has at most one element; an unknown id, such as the detail
        // screen's default of -1, gives null.
        List<Expense> expenses = query("_id = ?", new String[]{String.valueOf(id)});
        return expenses.isEmpty() ? null : expenses.get(0);
    }

    private static List<Expense> query(String selection, String[] args) {
        List<Expense> expenses = new ArrayList<>();
        try (Cursor cursor = ExpenseDatabase.get().getReadableDatabase().query("expenses",
                new String[]{"_id", "description", "amount", "date"}, selection, args, null, null, "date")) {
            while (cursor.moveToNext()) {
                // The column indices 0 to 3 follow the projection order _id, description, amount,
                // date.
                expenses.add(new Expense(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2),
                        cursor.getLong(3)));
            }
        }
        return expenses;
    }

    /**
     * The first and the after-last millisecond of the mode's dates, as query arguments.
     */
    private static String[] dateRange(int dateMode) {
        if (dateMode != TODAY) {
            throw new IllegalArgumentException("Unknown date mode " + dateMode);
        }
        // Takes the current moment in the device's default time zone, then truncates it to local
        // midnight.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Cloned so that adding a day leaves start untouched; adding a calendar day rather than a
        // fixed number of milliseconds keeps end on the next midnight even on a 23- or 25-hour
        // day.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        // The upper bound is exclusive in the query, so an expense stamped exactly at the next
        // midnight counts for tomorrow.
        return new String[]{String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis())};
    }
}
