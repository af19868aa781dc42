/*
 * Static, process-wide state with no persistence. It holds the server's address parts and method
 * names, which are exposed through getters, and the signed-in customer's fields, which
 * MainActivity reloads from saved preferences at each start. Only the base url can be changed at
 * runtime. newRequestQueue gives each caller a fresh Volley queue that shuts itself down once its
 * request completes.
 */
package com.nornetix.android.app.gloria.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * App-wide values: where the shop's server is and which of its methods to call, and the signed-in
 * customer. The base url is a setting that defaults to this machine.
 */
public class GlobalData {
    /**
     * Replaced through setBase_url; ShopServer and SignInTest set it to a local address on a free
     * port, ending with a slash like this default.
     */
    private static String base_url = "http://127.0.0.1:8080/";
    private static String sub_url = "api/";
    private static String method_get_customer_login_otp = "GetCustomerLoginOtp";
    private static String method_verify_customer = "VerifyCustomer";
    private static String method_store_due_list = "GetStoreDueList";
    private static String method_invoice_list = "GetInvoiceList";
    private static String method_invoice_details = "GetInvoiceDetails";

    private static String registrationToken = "";
    /**
     * MainActivity fills this from the "account" preference; SignInTest sets it directly before
     * opening the sign-in screen on its own.
     */
    private static String userId;
    private static String customerId;
    private static String name;
    private static String address;

    public static String getBase_url() {
        return base_url;
    }

    public static void setBase_url(String base_url) {
        GlobalData.base_url = base_url;
    }

    public static String getSub_url() {
        return sub_url;
    }

    public static String getMethod_get_customer_login_otp() {
        return method_get_customer_login_otp;
    }

    public static String getMethod_verify_customer() {
        return method_verify_customer;
    }

    public static String getMethod_store_due_list() {
        return method_store_due_list;
    }

    public static String getMethod_invoice_list() {
        return method_invoice_list;
    }

    public static String getMethod_invoice_details() {
        return method_invoice_details;
    }

    public static String getRegistrationToken() {
        return registrationToken;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        GlobalData.userId = userId;
    }

    public static void setCustomerId(String customerId) {
        GlobalData.customerId = customerId;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        GlobalData.name = name;
    }

    public static void setAddress(String address) {
        GlobalData.address = address;
    }

    /** A request queue for one request: its threads end when that request finishes. */
    public static RequestQueue newRequestQueue(Context context) {
        // Every call creates a separate queue with its own dispatcher threads, so queues are never
        // shared between callers.
        final RequestQueue queue = Volley.newRequestQueue(context);
        // The first finished request stops the whole queue, so one queue serves one request; a
        // request added later, or one still pending when another finishes, would not be
        // dispatched.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Stopping ends the queue's threads; SignInTest's requestThreadsEnd check depends
                // on them ending once each request finishes.
                queue.stop();
            }
        });
        return queue;
    }
}
