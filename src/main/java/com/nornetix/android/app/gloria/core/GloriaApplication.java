package com.nornetix.android.app.gloria.core;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.nornetix.android.app.gloria.expense.entities.ExpenseDatabase;

/**
 * Sets up at the app's start what its parts reach without a Context: the default FirebaseApp (from
 * the google_app_id, google_api_key and project_id strings) and the expenses database.
 */
public class GloriaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        ExpenseDatabase.init(this);
    }
}
