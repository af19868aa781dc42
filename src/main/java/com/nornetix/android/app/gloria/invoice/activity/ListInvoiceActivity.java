/*
 * Shows the invoices for one mobile number and branch, both taken from the launching intent's
 * mobile_no and branch_id extras. onCreate wires the views and, if a network is active,
 * getDueDetails sends a Volley GET. Its success callback hands the body to parseDueDetails, which
 * rebuilds mArrayList in place and toggles the no-data image. onResume repeats the request, so the
 * list reloads each time the screen returns to the foreground, and on first launch it is requested
 * twice, once from each method.
 */
package com.nornetix.android.app.gloria.invoice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.expense.ui.BaseActivity;
import com.nornetix.android.app.gloria.invoice.adapter.AdapterInvoice;
import com.nornetix.android.app.gloria.invoice.model.Invoice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListInvoiceActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mImgViewNoDataFound;

    //All the instance variable
   private String mStrMobileNumber,mStrBranchId;
   private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private LinearLayout mLinearLayoutProgressBar;
    /**
     * The adapter keeps a reference to this list, so the list is only cleared and refilled, never
     * replaced.
     */
    private ArrayList<Invoice> mArrayList;
    private AdapterInvoice mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_invoice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        Intent intent = getIntent();
        mStrMobileNumber = intent.getStringExtra("mobile_no");
        mStrBranchId = intent.getStringExtra("branch_id");

        mArrayList = new ArrayList<>();
        mAdapter = new AdapterInvoice(mArrayList,getApplicationContext());

        mImgViewNoDataFound = findViewById(R.id.imageViewNoDataFound);
        mImgViewNoDataFound.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutListProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBarList);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = findViewById(R.id.textViewListLoading);
        mTextViewLoading.setVisibility(View.GONE);

        // Without a network no request is sent, so the list stays empty, the no-data image stays
        // hidden and only the dialog appears.
        if(isNetworkConnected()){
            getDueDetails();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("It looks like your internet connection is off. Please turn it on and try again.");
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    //For checking Network Connection status
    private boolean isNetworkConnected() {


        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // This only checks that some network is active; a network without internet access still
        // counts, and the request's error callback then reports the failure.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getDueDetails() {

        mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewLoading.setVisibility(View.VISIBLE);

        // The query values are appended as they are, so a missing extra appears in the URL as the
        // text null.
        String mStrURL = GlobalData.getBase_url()+GlobalData.getSub_url() + GlobalData.getMethod_invoice_list()+"?mobileNo="+mStrMobileNumber+"&branchId="+mStrBranchId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mStrURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Volley delivers this on the main thread, so the list and the views can be
                // changed here directly.
                parseDueDetails(response);

                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the list keeps whatever it showed before, the progress views
                // are hidden and the error is shown.
                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
                Toast.makeText(ListInvoiceActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue queue = GlobalData.newRequestQueue(this);
        queue.add(stringRequest);
    }

    public void parseDueDetails(String response) {
        try {
            // Clearing first makes each response replace the list, so the double request on launch
            // does not duplicate rows; the adapter is told at once so it never shows rows that are
            // gone.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            JSONObject obj = new JSONObject(response);
            // getString turns a JSON boolean into text, so both true and "true" pass, with case
            // ignored; any other value skips the loop and leaves the list empty, which then shows
            // the no-data image.
            if(obj.getString("success").equalsIgnoreCase("true")){
                String mMessage = obj.getString("message");
                JSONArray jArry = obj.getJSONArray("model");
                for (int i = 0; i < jArry.length(); i++) {
                    JSONObject jsonObject = jArry.getJSONObject(i);
                    // Every field is read with getString, so a row missing any of these keys
                    // throws and ends the parse, keeping the rows added so far and leaving the
                    // no-data image as it was.
                    String mStrId = jsonObject.getString("id");
                    String mStrPaidAmount = jsonObject.getString("paidAmount");
                    String mStrPreviousDue = jsonObject.getString("previousDue");
                    String mStrDueAmount = jsonObject.getString("dueAmount");
                    String mStrBranchId = jsonObject.getString("branchId");
                    String mStrPaymentType = jsonObject.getString("paymentType");
                    String mStrInvoiceNo = jsonObject.getString("invoiceNo");
                    String mStrMobileNo = jsonObject.getString("mobileNo");
                    String mStrInvoiceDate = jsonObject.getString("invoiceDate");
                    String mStrNetAmount = jsonObject.getString("netAmount");
                    String mStrDiscount = jsonObject.getString("discount");
                    String mStrVatAmount = jsonObject.getString("vatAmount");
                    String mStrTotalAmount   = jsonObject.getString("totalAmount");
                    String mStrNetPayAmount = jsonObject.getString("netPayAmount");

                    Invoice mArrListItem = new Invoice(mStrId,mStrPaidAmount,mStrPreviousDue,mStrDueAmount,mStrBranchId,mStrPaymentType,mStrInvoiceNo,mStrMobileNo,mStrInvoiceDate,mStrNetAmount,mStrDiscount,mStrVatAmount,mStrTotalAmount,mStrNetPayAmount) ;
                    mArrayList.add(mArrListItem);

                    mAdapter.notifyDataSetChanged();
                    // The adapter is attached to the RecyclerView only here, once at least one row
                    // has been parsed.
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            // This is reached only when parsing finished without an exception.
            if(!mArrayList.isEmpty()){
                mImgViewNoDataFound.setVisibility(View.GONE);
            }
            else{
                mImgViewNoDataFound.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs right after onCreate, so on launch it is the second request; when offline
        // a toast is shown instead of the dialog.
        if(isNetworkConnected()){
            getDueDetails();
        }
        else{
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
