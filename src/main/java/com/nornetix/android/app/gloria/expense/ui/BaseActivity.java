package com.nornetix.android.app.gloria.expense.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the screens that bring their own toolbar in their layout.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's toolbar this screen's action bar.
     */
    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
