/*
 * Shows one invoice. Its header figures come straight from the launching intent's extras and are
 * only displayed, while its line items are fetched from the server by invoice_id and branch_id.
 * getSalesDetails sends a Volley GET; on success, parseSalesDetails clears mArrayList, which the
 * adapter shares, and adds one InvoiceDetails for each element of the response's model array.
 * onCreate and onResume both start the fetch when a network is active, so the items reload
 * whenever the screen returns and are requested twice on first launch. The progress views are
 * shown while a request runs and hidden by either callback.
 */
package com.nornetix.android.app.gloria.invoice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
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
import com.nornetix.android.app.gloria.invoice.adapter.AdapterInvoiceDetails;
import com.nornetix.android.app.gloria.invoice.model.InvoiceDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListInvoiceDetailsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private AdapterInvoiceDetails mAdapter;
    /**
     * Only these two extras are kept as fields, because getSalesDetails needs them to build the
     * request URL; the other extras are used once in onCreate.
     */
    private String mStrInvoiceId,mStrBranchId;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private LinearLayout mLinearLayoutProgressBar;
    private ArrayList<InvoiceDetails> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        Intent intent = getIntent();

        mStrInvoiceId = intent.getStringExtra("invoice_id");
        mStrBranchId = intent.getStringExtra("branch_id");

        // Each of these is null if the caller did not put it, and setText then shows an empty
        // text.
        String mStrInvoiceNumber = intent.getStringExtra("invoice_number");
        String mStrInvoiceDate = intent.getStringExtra("invoice_date");
        String mStrMobileNumber = intent.getStringExtra("mobile_number");
        String mStrPaymentType = intent.getStringExtra("payment_type");
        String mStrTotalAmount = intent.getStringExtra("total_amount");
        String mStrVatAmount = intent.getStringExtra("vat_amount");
        String mStrDiscount = intent.getStringExtra("discount");
        String mStrNetAmount = intent.getStringExtra("net_amount");
        String mStrPreviousDueAmount = intent.getStringExtra("previous_due");
        String mStrCurrentDueAmount = intent.getStringExtra("current_due");
        String mStrNetPayAmount = intent.getStringExtra("net_pay_amount");
        String mStrPaidAmount = intent.getStringExtra("paid_amount");

        TextView mTextViewInvoiceNumber = findViewById(R.id.textViewSalesDetailsInvoiceNumber);
        TextView mTextViewInvoiceDate = findViewById(R.id.textViewSalesDetailsInvoiceDate);
        TextView mTextViewMobileNumber = findViewById(R.id.textViewSalesDetailsMobileNumber);
        TextView mTextViewPaymentType  = findViewById(R.id.textViewSalesDetailsPaymentType);
        TextView mTextViewTotal = findViewById(R.id.textViewSalesDetailsTotal);
        TextView mTextViewVat = findViewById(R.id.textViewSalesDetailsVat);
        TextView mTextViewDiscount = findViewById(R.id.textViewSalesDetailsDiscount);
        TextView mTextViewNetAmount = findViewById(R.id.textViewSalesDetailsNetAmount);
        TextView mTextViewPreviousDue = findViewById(R.id.textViewPreviousDue);
        TextView mTextViewCurrentDue = findViewById(R.id.textViewCurrentDue);
        TextView mTextViewNetPayAmount = findViewById(R.id.textViewSalesDetailsNetPayAmount);
        TextView mTextViewPaidAmount = findViewById(R.id.textViewSalesDetailsPaidAmount);

        // The header is filled once from the extras; the network request does not refresh it and
        // only replaces the item list.
        mTextViewInvoiceNumber.setText(mStrInvoiceNumber);
        mTextViewInvoiceDate.setText(mStrInvoiceDate);
        mTextViewMobileNumber.setText(mStrMobileNumber);
        mTextViewPaymentType.setText(mStrPaymentType);
        mTextViewTotal.setText(mStrTotalAmount);
        mTextViewVat.setText(mStrVatAmount);
        mTextViewDiscount.setText(mStrDiscount);
        mTextViewNetAmount.setText(mStrNetAmount);
        mTextViewPreviousDue.setText(mStrPreviousDueAmount);
        mTextViewCurrentDue.setText(mStrCurrentDueAmount);
        mTextViewNetPayAmount.setText(mStrNetPayAmount);
        mTextViewPaidAmount.setText(mStrPaidAmount);

        mArrayList = new ArrayList<>();
        // The adapter holds this same list, which parseSalesDetails clears and refills in place.
        mAdapter = new AdapterInvoiceDetails(mArrayList,getApplicationContext());

        mRecyclerView = findViewById(R.id.recyclerViewSalesDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // This tells the RecyclerView that changes to its items do not change its own size, so
        // adding rows does not resize the view itself.
        mRecyclerView.setHasFixedSize(true);

        // The progress views start hidden and are shown only while getSalesDetails waits for a
        // response.
        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutInvoiceDetailsProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBarInvoiceDetails);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading = findViewById(R.id.textViewInvoiceDetailsLoading);
        mTextViewLoading.setVisibility(View.GONE);

        // When offline, the dialog is shown and no request is made, so the item list stays empty
        // until a later onResume finds a network.
        if(isNetworkConnected()){
            getSalesDetails();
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

        // A non-null active network counts as connected even if it has no internet access; a
        // failed request then lands in the error callback.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getSalesDetails() {

        mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewLoading.setVisibility(View.VISIBLE);

        // Values are appended as they are: with invoice_id 42 and branch_id 7 the query ends in
        // ?id=42&branchId=7, and a missing extra becomes the text null.
        String mStrURL = GlobalData.getBase_url()+GlobalData.getSub_url() + GlobalData.getMethod_invoice_details()+"?id="+mStrInvoiceId+"&branchId="+mStrBranchId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, mStrURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Volley calls this on the main thread, so parsing and view updates run there; the
                // progress views are hidden even when parsing fails, because parseSalesDetails
                // catches its own exception.
                parseSalesDetails(response);

                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the previous items remain, the progress views are hidden and
                // the error is shown.
                mLinearLayoutProgressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTextViewLoading.setVisibility(View.GONE);
                Toast.makeText(ListInvoiceDetailsActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue queue = GlobalData.newRequestQueue(this);
        queue.add(stringRequest);
    }

    public void parseSalesDetails(String response) {
        try {
            // Clearing before parsing makes every response replace the old rows instead of adding
            // to them, so the second request on launch does not duplicate items.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
                JSONObject obj = new JSONObject(response);
                // A JSON boolean true and the string "true" both pass, because getString turns the
                // boolean into text; any other value leaves the list empty and shows no message.
                if(obj.getString("success").equalsIgnoreCase("true")){
                    // These four keys must be present: getString throws if any is absent, and the
                    // catch then ends parsing before the model array is read, so the list stays
                    // empty.
                    String mStrId = obj.getString("id");
                    String mStrInfo = obj.getString("info");
                    String mStrItems = obj.getString("items");
                    String mStrMessage = obj.getString("message");
                    JSONArray jArry = obj.getJSONArray("model");
                    // Rows are added in the server's array order; an element that is not an object
                    // makes getJSONObject throw and stops the loop, keeping the rows added before
                    // it.
                    for (int i = 0; i < jArry.length(); i++) {
                        JSONObject jsonObject = jArry.getJSONObject(i);

                        // optString gives "" for a missing key and "null" for a JSON null, and the
                        // replaceAll turns the latter into "". Only a whole value of "null" is
                        // replaced, so "null modem cable" stays as it is.
                        String mStrId1 = jsonObject.optString("id").replaceAll("^null$", "");
                        String mStrCompanyId = jsonObject.optString("companyId").replaceAll("^null$", "");
                        String mStrUnitPrice = jsonObject.optString("unitPrice").replaceAll("^null$", "");
                        String mStrIsSerialNo = jsonObject.optString("isSerialNo").replaceAll("^null$", "");
                        String mStrSellVatIncluded = jsonObject.optString("sellVatIncluded").replaceAll("^null$", "");
                        String mStrProductName = jsonObject.optString("productName").replaceAll("^null$", "");
                        String mStrDateCreated = jsonObject.optString("dateCreated").replaceAll("^null$", "");
                        String mStrWarrantyLevel = jsonObject.optString("warrantyLevel").replaceAll("^null$", "");
                        String mStrUnitQuantity = jsonObject.optString("unitQuantity").replaceAll("^null$", "");
                        String mStrSellEntryId = jsonObject.optString("sellEntryId").replaceAll("^null$", "");
                        String mStrLastUpdated = jsonObject.optString("lastUpdated").replaceAll("^null$", "");
                        String mStrUpdatedBy = jsonObject.optString("updatedBy").replaceAll("^null$", "");
                        String mStrProductId = jsonObject.optString("productId").replaceAll("^null$", "");
                        String mStrRetailPrice = jsonObject.optString("retailPrice").replaceAll("^null$", "");
                        String mStrProductNotes = jsonObject.optString("productNotes").replaceAll("^null$", "");
                        String mStrServedBy = jsonObject.optString("servedBy").replaceAll("^null$", "");

                        // Numbers arrive as text too: a totalPacket of 3 gives "3" and 2.5 gives
                        // "2.5", so every value passed to InvoiceDetails is a string.
                        String mStrTotalPacket = jsonObject.optString("totalPacket").replaceAll("^null$", "");
                        String mStrProductType = jsonObject.optString("productType").replaceAll("^null$", "");
                        String mStrPacketQuantity = jsonObject.optString("packetQuantity").replaceAll("^null$", "");
                        String mStrDiscountPerUnit = jsonObject.optString("discountPerUnit").replaceAll("^null$", "");
                        String mStrQuantity = jsonObject.optString("quantity").replaceAll("^null$", "");
                        String mStrCreatedBy = jsonObject.optString("createdBy").replaceAll("^null$", "");
                        String mStrUnitBuyPrice = jsonObject.optString("unitBuyPrice").replaceAll("^null$", "");
                        String mStrWholeSellPrice = jsonObject.optString("wholeSellPrice").replaceAll("^null$", "");

                        String mStrSellVatPercentage = jsonObject.optString("sellVatPercentage").replaceAll("^null$", "");
                        String mStrSerialNumber   = jsonObject.optString("serialNumber").replaceAll("^null$", "");

                        // Arguments are matched by position, so their order must follow the
                        // InvoiceDetails constructor; the literal and the empty strings fill
                        // positions not read from the response.
                        InvoiceDetails mArrListItem = new InvoiceDetails(mStrId1, "01 Sep 2020", mStrCompanyId, mStrUnitPrice, mStrSellVatIncluded, mStrIsSerialNo, mStrProductName,
                                mStrDateCreated,mStrWarrantyLevel,mStrUnitQuantity,mStrSellEntryId,mStrLastUpdated,
                                mStrUpdatedBy,mStrProductId,mStrRetailPrice, mStrProductNotes,mStrServedBy,"","",mStrTotalPacket,
                                mStrProductType,mStrPacketQuantity,mStrDiscountPerUnit,mStrQuantity,"",mStrCreatedBy,
                                mStrUnitBuyPrice,mStrWholeSellPrice,mStrSellVatPercentage,mStrSerialNumber);
                        mArrayList.add(mArrListItem);

                        // The adapter is set on the RecyclerView only inside this loop, so an
                        // empty model array leaves it without an adapter and nothing is drawn;
                        // unlike the invoice list, this screen has no no-data view.
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }

        } catch (JSONException e) {
            // A parse failure is only printed; the user sees whatever rows were added before it,
            // or none.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so on launch this is the second fetch; when offline it
        // shows a toast instead of the dialog.
        if(isNetworkConnected()){
            getSalesDetails();
        }
        else{
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
