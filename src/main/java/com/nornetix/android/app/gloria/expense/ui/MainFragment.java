package com.nornetix.android.app.gloria.expense.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown on the main screen. It reaches the main screen through
 * mMainActivityListener, taken from the activity it is attached to.
 */
public class MainFragment extends Fragment {

    /**
     * What a fragment may ask of the main screen.
     */
    public interface MainActivityListener {
        void setMode(int mode);

        void setTitle(String title);
    }

    protected MainActivityListener mMainActivityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivityListener = (MainActivityListener) context;
    }
}
