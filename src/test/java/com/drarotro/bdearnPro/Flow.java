package com.drarotro.bdearnPro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for the app's network callbacks, and talking to the backend stand-in. */
class Flow {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to a backend stand-in script and returns its answer. */
    static String post(String script, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://backend.example/scripts/" + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    /** One value from a stand-in script's JSON answer about the user (e.g. getPoints.php current_balance). */
    static String value(String script, String phone, String key) {
        try {
            return new JSONArray(post(script, "PHONE", phone, "ID", phone)).getJSONObject(0).getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account on the stand-in, its earnings and daily counts at zero; returns its phone. */
    static String newUser() throws Exception {
        String phone = "018" + next.incrementAndGet();
        post("signUp.php", "NAME", "Test User", "EMAIL", phone + "@mail.example", "PHONE", phone, "PASSWORD", "pw");
        return phone;
    }

    /** What login saves and hands MainMenu after a sign-in. */
    static Intent signedIn(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("PHONE", phone).putString("NAME", "Test User").putString("MAIL", phone + "@mail.example").commit();
        return new Intent(context, MainMenu.class).putExtra("PHONE", phone).putExtra("MAIL", phone + "@mail.example");
    }
}
