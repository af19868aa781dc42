/*
 * Collects a mobile number, asks the server to text a one-time code to it, and on success passes
 * the number on to the sign-in screen. A button click runs validation in onClick, then a network
 * check, then getOtpViaSmsFromServer. That method builds a POST URL from GlobalData parts and
 * queues it on Volley, which calls the response or error listener on the main thread. Each outcome
 * of the request hides the three progress views again. Only a "success" of "true" leads to
 * goToSignIn, which stores the number with GlobalData.setUserId before opening SignInActivity.
 */
package com.nornetix.android.app.gloria.core.auth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.core.GlobalData;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestOtpActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Status text passed in by the starting Intent under the "status" extra and shown in
     * mTextViewStatus; network and server messages later overwrite it.
     */
    private String mStrStatus;
    private EditText mEditTextMobileNumber;
    private Button mButtonRequestOtp;
    /**
     * Trimmed number captured on a valid click; it is used in the request URL and handed on
     * through GlobalData by goToSignIn.
     */
    private String mStrMobileNumber;
    private TextView mTextViewStatus, mTextViewPleaseWait;
    private String mStrCurrentAppVersionName;
    /**
     * The layout, the bar and the please-wait text are toggled together: all shown while a request
     * is in flight, all hidden when it ends.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_otp);
        // initString must run before initUi, because initUi writes mStrStatus and the version name
        // into views.
        initString();
        initUi();
    }

    private void initString(){
        mStrStatus = getIntent().getStringExtra("status");
        mStrCurrentAppVersionName = "1.0.18";
    }

    private void initUi(){
        mTextViewStatus = findViewById(R.id.textViewRequestOtpStatus);
        mTextViewStatus.setText(mStrStatus);
        mEditTextMobileNumber = findViewById(R.id.editTextRequestOtpMobileNumber);
        mEditTextMobileNumber.requestFocus();
        mButtonRequestOtp = findViewById(R.id.buttonRequestOtp);
        mButtonRequestOtp.setOnClickListener(this);

        TextView textViewAppVersionName = findViewById(R.id.textViewRequestOtpAppVersionName);
        textViewAppVersionName.setText("Gloria Version " + mStrCurrentAppVersionName);

        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutRequestOtpProgressBar);
        // Progress views start hidden so they appear only while a request is running.
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBarRequestOtp);
        mProgressBar.setVisibility(View.GONE);
        mTextViewPleaseWait = findViewById(R.id.textViewRequestOtpPleaseWait);
        mTextViewPleaseWait.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonRequestOtp){
            // The blank check uses trimmed text, so input of only spaces counts as empty and shows
            // the error instead of sending.
            if (mEditTextMobileNumber.getText().toString().trim().equalsIgnoreCase("")){
                mEditTextMobileNumber.setError("This field can not be blank");
            }
            else if (mEditTextMobileNumber.getText().toString().length()< 11){
                mEditTextMobileNumber.setError("Must be 11 characters in length");
            }
            else {
                try {
                    mStrMobileNumber = mEditTextMobileNumber.getText().toString().trim();
                    // Without an active network the request is never built, and the progress views
                    // stay hidden.
                    if (isNetworkConnected()) {
                        getOtpViaSmsFromServer();
                    } else {
                        mTextViewStatus.setText("No Internet Connection");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    private void getOtpViaSmsFromServer() {
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewPleaseWait.setVisibility(View.VISIBLE);

            RequestQueue queue = GlobalData.newRequestQueue(RequestOtpActivity.this);
            // The server makes the one-time code and sends it by SMS; the app never knows it.
            String url = GlobalData.getBase_url() +
                    GlobalData.getSub_url() +
                    GlobalData.getMethod_get_customer_login_otp() +
                    "?mobileNo=" + URLEncoder.encode(mStrMobileNumber, "UTF-8") +
                    "&registrationToken=" + GlobalData.getRegistrationToken();
            // The request is a POST with all parameters in the query string and no body. The
            // number is URL-encoded as UTF-8, so characters such as "+" survive.
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws JSONException if "success" is missing, which
                                // lands in the catch below: the progress views are hidden and no
                                // message is shown.
                                String success = jsonObject.getString("success");
                                if (success.equalsIgnoreCase("true")){
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewPleaseWait.setVisibility(View.GONE);

                                    goToSignIn();
                                }
                                else {
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewPleaseWait.setVisibility(View.GONE);

                                    // On refusal the server's "message" is shown and the field is
                                    // emptied, so the user types the number again. A missing
                                    // "message" also throws and ends in the catch.
                                    String message = jsonObject.getString("message");
                                    mEditTextMobileNumber.setText("");
                                    mTextViewStatus.setText(message);
                                }
                            }
                            catch (JSONException e) {
                                mLinearLayoutProgressBar.setVisibility(View.GONE);
                                mProgressBar.setVisibility(View.GONE);
                                mTextViewPleaseWait.setVisibility(View.GONE);

                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewPleaseWait.setVisibility(View.GONE);
                    // Volley failures such as a timeout, no connection or an HTTP error status are
                    // shown as the error's toString text.
                    mTextViewStatus.setText(error.toString());
                }
            });
            // With this policy each attempt waits up to 50000 ms (50 seconds) before Volley
            // reports a timeout.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // No retry: the error goes to the error listener, which hides the progress
                    // views on the main thread.
                    throw error;
                }
            });
            queue.add(request);
        }
        catch (Exception e){
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewPleaseWait.setVisibility(View.GONE);

            e.printStackTrace();
        }
    }

    /**
     * Saves the number to GlobalData before starting SignInActivity, which reads it back with
     * getUserId. finish removes this screen, so it is not left underneath the sign-in screen.
     */
    public void goToSignIn(){
        Intent intent = new Intent(this, SignInActivity.class);
        GlobalData.setUserId(mStrMobileNumber);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only tests that an active network exists. It does not check that the server can be reached;
     * that failure surfaces through the error listener.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
