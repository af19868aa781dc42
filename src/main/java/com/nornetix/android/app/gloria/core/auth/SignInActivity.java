/*
 * Takes the one-time code the user received and asks the server to verify it, together with the
 * mobile number that RequestOtpActivity put in GlobalData; on success it signs the user in.
 * onClick validates the code and checks the network, then getCustomerInfoFromServer queues a
 * Volley GET whose listeners run on the main thread. A "success" of "true" copies the returned
 * customer model into GlobalData and the default SharedPreferences, starts a subscription to the
 * "gloria" messaging topic and opens MainActivity. Any other outcome hides the progress views and
 * shows either a message or nothing.
 */
package com.nornetix.android.app.gloria.core.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.expense.ui.MainActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEditTextOtp;
    private Button mButtonSignIn;
    /**
     * mStrMobileNumber comes from GlobalData.getUserId in initUi. mStrOtpFromEditText is the code
     * as typed; it is captured before the field is cleared and later saved in preferences.
     */
    private String mStrMobileNumber, mStrOtpFromEditText;
    private String mStrCurrentAppVersionName;
    private TextView mTextViewStatus, mTextViewPleaseWait;
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // initString runs first so the version name is set before initUi writes it into the view.
        initString();
        initUi();
    }

    private void initString(){
        mStrCurrentAppVersionName = "1.0.18";
    }

    private void initUi(){
        mTextViewStatus = findViewById(R.id.textViewSignInStatus);
        // Read once at creation. If this value is null, URLEncoder.encode throws when the request
        // is built, and the outer catch of getCustomerInfoFromServer hides the progress views.
        mStrMobileNumber = GlobalData.getUserId();
        mEditTextOtp = findViewById(R.id.editTextSignInOtp);
        mEditTextOtp.requestFocus();
        mButtonSignIn = findViewById(R.id.buttonSignIn);
        mButtonSignIn.setOnClickListener(this);

        TextView textViewAppVersionName = findViewById(R.id.textViewSignInAppVersionName);
        textViewAppVersionName.setText("Gloria Version " + mStrCurrentAppVersionName);

        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutSignInProgressBar);
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar = findViewById(R.id.progressBarSignIn);
        mProgressBar.setVisibility(View.GONE);
        mTextViewPleaseWait = findViewById(R.id.textViewSignInPleaseWait);
        mTextViewPleaseWait.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonSignIn){
            // Trimmed text is checked, so a field holding only spaces is reported as blank.
            if (mEditTextOtp.getText().toString().trim().equalsIgnoreCase("")){
                mEditTextOtp.setError("This field can not be blank");
            }
            else if (mEditTextOtp.getText().toString().length()<4){
                mEditTextOtp.setError("Must be 4 characters in length");
            }
            else {
                try {
                    // Only the server knows the code it sent, so it checks the typed one.
                    mStrOtpFromEditText = mEditTextOtp.getText().toString();
                    // The field is emptied before the request is made, so after any failure the
                    // user must type the code again.
                    mEditTextOtp.setText("");
                    if (isNetworkConnected()) {
                        getCustomerInfoFromServer();
                    }
                    else {
                        mTextViewStatus.setText("No Internet Connection");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the URL-encoded number and the typed code as GET query parameters. The response is
     * parsed as JSON with a "success" flag and either a "model" object or a "message".
     */
    private void getCustomerInfoFromServer() {
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewPleaseWait.setVisibility(View.VISIBLE);

            RequestQueue queue = GlobalData.newRequestQueue(SignInActivity.this);
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() +
                    GlobalData.getMethod_verify_customer() +
                    "?mobileNo=" + URLEncoder.encode(mStrMobileNumber, "UTF-8") + "&otpCode=" + mStrOtpFromEditText;
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success =
                                        jsonObject.optString("success").replaceAll("^null$","");
                                if (success.equalsIgnoreCase("true")){

                                    // The progress views stay visible here, covering the moment
                                    // until goToDashboard closes this screen.
                                    mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    mTextViewPleaseWait.setVisibility(View.VISIBLE);

                                    // getJSONObject throws if "model" is missing or is not an
                                    // object. That goes to the catch below and leaves the user on
                                    // this screen with the progress views hidden.
                                    JSONObject modelJsonObject = jsonObject.getJSONObject("model");
                                    String customerId =
                                            modelJsonObject.optString("id").replaceAll("^null$","");
                                    String name =
                                            modelJsonObject.optString("name").replaceAll("^null$","");
                                    String mobile =
                                            modelJsonObject.optString("mobile").replaceAll("^null$","");
                                    String address =
                                            modelJsonObject.optString("address").replaceAll("^null$","");
                                    GlobalData.setCustomerId(customerId);
                                    GlobalData.setName(name);
                                    // The user id keeps the number typed earlier, not the "mobile"
                                    // from the response; the response's mobile goes only into
                                    // preferences.
                                    GlobalData.setUserId(mStrMobileNumber);
                                    GlobalData.setAddress(address);

                                    // Order matters: preferences are written first, then the topic
                                    // subscription is started without waiting for it, then the
                                    // dashboard opens.
                                    saveSignInCredential(customerId, name, mobile, address);
                                    subscribeTopic();
                                    goToDashboard();
                                }
                                else {
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewPleaseWait.setVisibility(View.GONE);

                                    // A refusal shows the server's "message", or an empty status
                                    // line when the message is missing or null.
                                    String message =
                                            jsonObject.optString("message").replaceAll("^null$","");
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
                    // Timeouts, lost connections and HTTP error statuses are shown as the error's
                    // toString text.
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
     * Subscribes to the "gloria" topic asynchronously. The success callback is empty and no
     * failure listener is attached, so sign-in goes on whatever the outcome.
     */
    private void subscribeTopic(){
        FirebaseMessaging.getInstance().subscribeToTopic("gloria")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });
    }

    /**
     * Writes the session to the default SharedPreferences: "isLogin" as the string "1", the
     * account number and the typed code, plus the customer fields already stripped of "null".
     * apply updates memory at once and writes to disk in the background, so the dashboard does not
     * wait on storage.
     */
    private void saveSignInCredential(String customerId, String name, String mobile, String address){
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("isLogin", "1");
            editor.putString("account", mStrMobileNumber);
            editor.putString("otp", mStrOtpFromEditText);
            editor.putString("customerId", customerId);
            editor.putString("name", name);
            editor.putString("mobile", mobile);
            editor.putString("address", address);
            editor.apply();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens MainActivity with a slide animation, clears the code field and finishes this activity,
     * so the sign-in screen is not left underneath the dashboard.
     */
    public void goToDashboard(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        mEditTextOtp.setText("");
        finish();
    }

    /**
     * Only tests that an active network exists. Whether the server can be reached is left to the
     * error listener.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
