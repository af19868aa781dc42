/*
 * Drives the sign-in screens in Robolectric against the local shop server that ShopServer starts
 * once per JVM. Each step types into fields, clicks, and then pumps the main looper with
 * AppHost.runUntil until the expected text, SMS line or next activity appears, because Volley's
 * responses only reach the UI through that looper. The tests cover the whole flow from first
 * launch to a remembered sign-in, a number the server rejects, and a server that answers every
 * request with 401.
 */
package com.nornetix.android.app.gloria.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetix.android.app.gloria.AppHost;
import com.nornetix.android.app.gloria.R;
import com.nornetix.android.app.gloria.ShopServer;
import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.expense.ui.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Points GlobalData's base url at the shop server before each test; the 401 test overrides
        // it afterwards, and the next setUp restores it.
        ShopServer.use();
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Returns the activity the click started, or null when it started none.
     */
    private Activity click(int button) {
        screen.findViewById(button).performClick();
        // The condition is always false, so this just runs the looper for the full 300 ms to let
        // click handlers and validation finish.
        AppHost.runUntil(() -> false, 300);
        return AppHost.next();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void customerRequestsCodeSignsInAndStaysSignedIn() {
        // Snapshot of the Volley threads that already exist, so the final check only looks at
        // threads started during this test.
        Set<Thread> requestThreads = AppHost.requestThreads();
        // With no saved sign-in flag, MainActivity finishes at once and starts RequestOtpActivity.
        assertTrue(AppHost.launch().isFinishing());
        screen = AppHost.next();
        assertTrue(screen instanceof RequestOtpActivity);

        // An empty number fails validation in the app, so no request is sent and no screen opens.
        assertNull(click(R.id.buttonRequestOtp));
        assertEquals("This field can not be blank",
                ((EditText) screen.findViewById(R.id.editTextRequestOtpMobileNumber)).getError().toString());
        // Ten digits, one short of the required eleven, so the length error shows instead.
        type(R.id.editTextRequestOtpMobileNumber, "0171100000");
        assertNull(click(R.id.buttonRequestOtp));
        assertEquals("Must be 11 characters in length",
                ((EditText) screen.findViewById(R.id.editTextRequestOtpMobileNumber)).getError().toString());

        // Count of SMS lines before the valid request, so the wait below detects the new one.
        int sent = ShopServer.SMS.size();
        type(R.id.editTextRequestOtpMobileNumber, "01711000001");
        screen.findViewById(R.id.buttonRequestOtp).performClick();
        // The server prints one line per SMS it sends; waiting on that line avoids guessing how
        // long the request takes.
        assertTrue(AppHost.runUntil(() -> ShopServer.SMS.size() > sent, 10000));
        // Extra looper time so the app handles the response and starts SignInActivity.
        AppHost.runUntil(() -> false, 300);
        screen = AppHost.next();
        assertTrue(screen instanceof SignInActivity);
        // The code is the last word of the newest SMS line.
        String code = ShopServer.lastCode();

        // Chooses a code that is sure to differ from the real one: 1111 when the real code is
        // 0000, and 0000 otherwise.
        type(R.id.editTextSignInOtp, code.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.buttonSignIn).performClick();
        assertTrue(AppHost.runUntil(() -> text(R.id.textViewSignInStatus).equals("Wrong OTP"), 10000));
        // A wrong code leaves the user on the sign-in screen, with no activity started.
        assertNull(AppHost.next());

        type(R.id.editTextSignInOtp, code);
        screen.findViewById(R.id.buttonSignIn).performClick();
        // SignInActivity finishes itself after a successful verification; the next started
        // activity is the dashboard.
        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        screen = AppHost.next();
        assertTrue(screen instanceof MainActivity);
        // The saved flag "1" is exactly what MainActivity checks at launch.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(screen).getString("isLogin", ""));
        assertEquals("Rahim Uddin", text(R.id.textViewHomeUserFullName));

        // A fresh launch now reads the saved flag and stays on the dashboard instead of finishing.
        screen = AppHost.launch();
        assertTrue(screen instanceof MainActivity);
        assertFalse(screen.isFinishing());
        // Every Volley thread started during the flow must end within 5 seconds, which holds only
        // because each queue from GlobalData.newRequestQueue stops after its request.
        assertTrue(AppHost.requestThreadsEnd(requestThreads));
    }

    @Test
    public void unknownNumberShowsServerMessage() {
        // Opens the request screen directly, bypassing the launch check.
        screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RequestOtpActivity.class));
        type(R.id.editTextRequestOtpMobileNumber, "01500000000");
        screen.findViewById(R.id.buttonRequestOtp).performClick();
        // Waits for any status text first, so a wrong message fails the assertion below rather
        // than timing out.
        assertTrue(AppHost.runUntil(() -> text(R.id.textViewRequestOtpStatus).length() > 0, 10000));
        assertEquals("This mobile number is not registered", text(R.id.textViewRequestOtpStatus));
    }

    @Test
    public void serverErrorEndsEachRequestWithItsMessage() throws IOException {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port; every request, whatever its path, gets a 401
        // with the body {}.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            calls.incrementAndGet();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Static state, so this replaces the shop server's url until the next setUp sets it again.
        GlobalData.setBase_url("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RequestOtpActivity.class));
            type(R.id.editTextRequestOtpMobileNumber, "01711000001");
            screen.findViewById(R.id.buttonRequestOtp).performClick();
            assertTrue(AppHost.runUntil(() -> text(R.id.textViewRequestOtpStatus).length() > 0, 10000));
            // Volley turns a 401 into AuthFailureError, and the status shows that error's class
            // name.
            assertEquals("com.android.volley.AuthFailureError", text(R.id.textViewRequestOtpStatus));

            // Set directly because SignInActivity is started here without the code request that
            // comes first in the normal flow.
            GlobalData.setUserId("01711000001");
            screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
            type(R.id.editTextSignInOtp, "1234");
            screen.findViewById(R.id.buttonSignIn).performClick();
            assertTrue(AppHost.runUntil(() -> text(R.id.textViewSignInStatus).length() > 0, 10000));
            assertEquals("com.android.volley.AuthFailureError", text(R.id.textViewSignInStatus));
            // Each of the two requests reached the server exactly once, so neither was repeated.
            assertEquals(2, calls.get());
        } finally {
            // In finally so the port is released even when an assertion fails; a delay of 0 stops
            // without waiting for open exchanges.
            refusing.stop(0);
        }
    }
}
