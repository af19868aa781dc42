/*
 * Singleton open helper for the single expenses table. init must run before get, or get returns
 * null and every Expense query fails. The schema is created the first time a database is opened
 * from this helper.
 */
package com.nornetix.android.app.gloria.expense.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database of expenses: one row each, its date in milliseconds.
 */
public class ExpenseDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "expenses.db";
    private static final int DATABASE_VERSION = 1;

    private static ExpenseDatabase sInstance;

    private ExpenseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void init(Context context) {
        // Keeps the application context so the singleton does not hold an activity; calling init
        // again replaces the instance.
        sInstance = new ExpenseDatabase(context.getApplicationContext());
    }

    public static ExpenseDatabase get() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet. AUTOINCREMENT ids start at 1 and are never
        // reused, so -1 never names a row.
        db.execSQL("CREATE TABLE expenses (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "description TEXT NOT NULL, amount REAL NOT NULL, date INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
