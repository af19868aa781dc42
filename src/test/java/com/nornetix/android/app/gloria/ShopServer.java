package com.nornetix.android.app.gloria;

import com.nornetix.android.app.gloria.core.GlobalData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the stand-in shop server of stubs/ on a free port of this machine for the tests, points the
 * app at it, and keeps the SMS lines it prints.
 */
public final class ShopServer {
    private static String baseUrl;
    public static final List<String> SMS = new CopyOnWriteArrayList<>();

    private ShopServer() {
    }

    public static synchronized void use() throws IOException {
        if (baseUrl == null) {
            Process server = new ProcessBuilder("python3", "stubs/shop_server.py", "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            baseUrl = "http://127.0.0.1:" + out.readLine().split(" ")[2] + "/";
            Thread reader = new Thread(() -> out.lines().forEach(SMS::add));
            reader.setDaemon(true);
            reader.start();
        }
        GlobalData.setBase_url(baseUrl);
    }

    /** The code in the last SMS that the server sent. */
    public static String lastCode() {
        String sms = SMS.get(SMS.size() - 1);
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }
}
