/*
 * Reads the default SharedPreferences before building any UI. Without the saved flag it hands over
 * to RequestOtpActivity and finishes. Otherwise it copies four saved values into GlobalData,
 * inflates the layout and adds the store-due fragment on a fresh start only. It also serves as the
 * MainActivityListener that MainFragment subclasses cast their host to.
 */
package com.nornetix.android.app.gloria.expense.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.core.auth.RequestOtpActivity;
import com.nornetix.android.app.gloria.storedue.fragment.FragmentStoreDue;

/**
 * The dashboard and the app's start: a customer who has not signed in is sent to request a code;
 * one who has gets the saved customer back into GlobalData and sees the store dues.
 */
public class MainActivity extends BaseActivity implements MainFragment.MainActivityListener {
    private int mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any value other than "1", including a missing key, counts as signed out; SignInTest
        // expects the first launch to finish here.
        if (!sharedPreferences.getString("isLogin", "").equals("1")) {
            startActivity(new Intent(this, RequestOtpActivity.class));
            finish();
            // Returning skips setContentView, so the finishing activity never inflates its layout
            // or adds fragments.
            return;
        }
        // Missing keys become empty strings, not null, in GlobalData.
        GlobalData.setUserId(sharedPreferences.getString("account", ""));
        GlobalData.setCustomerId(sharedPreferences.getString("customerId", ""));
        GlobalData.setName(sharedPreferences.getString("name", ""));
        GlobalData.setAddress(sharedPreferences.getString("address", ""));

        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would drop that restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FragmentStoreDue.newInstance())
                    .commit();
        }
    }

    @Override
    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    public void setTitle(String title) {
        // The listener's String overload forwards to Activity.setTitle(CharSequence).
        super.setTitle(title);
    }
}
