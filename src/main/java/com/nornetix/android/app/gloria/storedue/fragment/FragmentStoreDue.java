/*
 * Loads the signed-in user's store-due list from the server with one Volley GET when the view is
 * created, and shows it through AdapterStoreDue. onCreateView fills the toolbar from GlobalData,
 * builds an empty list and adapter, and sends the request only if a network is active. The
 * response goes to parseGloria, which refills the shared list, attaches and notifies the adapter
 * and switches the no-data image. A progress panel is shown while the request is out and is hidden
 * on success, on error and on a parse failure.
 */
package com.nornetix.android.app.gloria.storedue.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.expense.ui.MainFragment;
import com.nornetix.android.app.gloria.storedue.adapter.AdapterStoreDue;
import com.nornetix.android.app.gloria.storedue.model.StoreDue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStoreDue extends MainFragment implements View.OnClickListener {
    private TextView mTextViewUserFullName;
    private TextView mTextViewAccountNumber;

    private ImageView mImageViewProfilePicture;
    private ImageView mImageViewNotification;

    /**
     * The one list instance shared with mAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter always sees the current rows.
     */
    private ArrayList<StoreDue> mList;
    private RecyclerView mRecyclerView;
    private AdapterStoreDue mAdapter;

    /**
     * Holds the last server "message", which is shown as a toast when "success" is not true.
     */
    private String mStrStatus;

    private ImageView mImgViewNoDataFound;

    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private LinearLayout mLinearLayoutProgressBar;

    public static FragmentStoreDue newInstance() {
        return new FragmentStoreDue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_due, container, false);

        // Tells the hosting activity, through the inherited listener, which mode and title to use
        // for this screen.
        mMainActivityListener.setMode(0);
        mMainActivityListener.setTitle("Store Due");

        //Prepare Toolbar
        mImageViewProfilePicture = view.findViewById(R.id.imageViewHomeProfilePicture);
        mImageViewNotification = view.findViewById(R.id.imageViewHomeNotification);

        mImageViewProfilePicture.setOnClickListener(this);
        mImageViewNotification.setOnClickListener(this);

        mTextViewUserFullName = view.findViewById(R.id.textViewHomeUserFullName);
        mTextViewUserFullName.setText(GlobalData.getName());
        mTextViewAccountNumber = view.findViewById(R.id.textViewHomeAccountNumber);
        mTextViewAccountNumber.setText(GlobalData.getUserId());


        mList = new ArrayList<StoreDue>();
        // The adapter is built here but is only attached to mRecyclerView once parseGloria adds a
        // row, so a response with no rows leaves the list without an adapter.
        mAdapter = new AdapterStoreDue(mList, getActivity().getApplicationContext());

        //RecyclerView
        mImgViewNoDataFound = view.findViewById(R.id.imageViewDueOnlineNoDataFound);
        mRecyclerView = view.findViewById(R.id.recyclerViewDueOnline);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize only says the RecyclerView's own size does not depend on its content;
        // changes in the item count are still shown.
        mRecyclerView.setHasFixedSize(true);

        mLinearLayoutProgressBar = view.findViewById(R.id.linearLayoutHomeProgressBar);
        // The progress views start hidden; getStoreDueList shows them while a request is pending.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = view.findViewById(R.id.progressBarHome);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = view.findViewById(R.id.textViewHomeLoading);
        mTextViewLoading.setVisibility(View.GONE);


        // Without an active network no request is sent, so the list stays empty and the no-data
        // image keeps whatever visibility the layout gives it.
        if (isNetworkConnected()) {
            getStoreDueList();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    @Override
    public void onClick(View view) {
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Checks only that a default network exists, not that the server can be reached; failures
        // after that point arrive in onErrorResponse.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getStoreDueList() {

        mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewLoading.setVisibility(View.VISIBLE);

        // The user id from GlobalData is sent as the mobileNo query value, appended as it is.
        String mStrGetURL = GlobalData.getBase_url() + GlobalData.getSub_url() +
                GlobalData.getMethod_store_due_list() +
                "?mobileNo=" + GlobalData.getUserId();

        StringRequest mRequest = new StringRequest(Request.Method.GET, mStrGetURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress views are hidden after parseGloria returns, whether it parsed rows
                // or caught a JSONException.
                parseGloria(response);

                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the previous list and no-data state are left
                // unchanged and the error is shown.
                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        // GlobalData.newRequestQueue supplies the queue for this activity, and adding the request
        // to it sends the GET.
        RequestQueue requestQueue = GlobalData.newRequestQueue(getActivity());
        requestQueue.add(mRequest);
    }


    /**
     * Expects a JSON object with "success" and "message", and on success also a "model" array and a
     * "warning" key. A JSONException ends parsing and keeps whatever rows were read so far.
     */
    public void parseGloria(String response) {

        try {
            // Cleared before parsing so that each response replaces the previous rows instead of
            // appending to them.
            mList.clear();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("success");
            mStrStatus = jsonObject.getString("message");

            // "success" is read as a string, so either a JSON true boolean or the text "true" in
            // any letter case passes.
            if (status.equalsIgnoreCase("true")) {

                JSONArray jsonArray = jsonObject.getJSONArray("model");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectAccounts = jsonArray.getJSONObject(i);

                    String id = jsonObjectAccounts.getString("id");
                    String phone = jsonObjectAccounts.getString("phone");
                    String branchName = jsonObjectAccounts.getString("branchName");
                    // getDouble also accepts numeric strings, and String.valueOf renders the value
                    // with a decimal point, e.g. -1500 becomes "-1500.0", which the adapter then
                    // reads by its minus sign.
                    String dueAmount = String.valueOf(jsonObjectAccounts.getDouble("dueAmount"));
                    String address1 = jsonObjectAccounts.getString("address1");
                    String address2 = jsonObjectAccounts.getString("address2");
                    String mobile = jsonObjectAccounts.getString("mobile");

                    mList.add(new StoreDue(
                            id,
                            phone,
                            branchName,
                            dueAmount,
                            address1,
                            address2,
                            mobile
                    ));
                    // Both calls run once per row; setAdapter on the first pass is what attaches
                    // the adapter to the RecyclerView.
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setAdapter(mAdapter);

                }
                // The warning value is not used, but getString throws when the key is missing,
                // which sends control to the catch and skips the no-data update below.
                jsonObject.getString("warning");
            } else {
                Toast.makeText(getActivity(), mStrStatus, Toast.LENGTH_LONG).show();
            }

            // Runs after both branches, so a false "success" leaves the list cleared and shows the
            // no-data image.
            if (!mList.isEmpty()) {
                mImgViewNoDataFound.setVisibility(View.GONE);
            } else {
                mImgViewNoDataFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Hidden here as well, and again in onResponse after this method returns.
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }


}
