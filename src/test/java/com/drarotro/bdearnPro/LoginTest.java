/*
 * Drives the login activity under Robolectric against the backend. Two helpers fill and submit the
 * form, and the tests check the saved-phone shortcut, sign-in into MainMenu, each refusal message,
 * sign-in over Wi-Fi alone, and the three help links. Network answers arrive on the main looper,
 * so tests that need them wait through Flow.waitFor.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fills the form and clicks once; the email field takes the phone number, and accept sets the
     * terms checkbox. It returns at once, before any network answer.
     */
    static login signIn(String phone, String password, boolean accept) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkbox_for_accept)).setChecked(accept);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Signs in and opens the MainMenu that login starts; checks it shows the phone and mail. */
    static MainMenu signInToMainMenu(String phone, String password, String mail) {
        login activity = signIn(phone, password, true);
        // Waits until login is finishing, then expects its next started activity to be MainMenu.
        Flow.waitFor(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), started.getComponent().getClassName());
        // MainMenu is built from the exact intent login started, so the checks read the extras
        // login passed; tv_name is expected to show the phone.
        MainMenu home = Robolectric.buildActivity(MainMenu.class, started).setup().get();
        assertEquals(phone, ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(mail, ((TextView) home.findViewById(R.id.tv_gmail)).getText().toString());
        return home;
    }

    @Test
    public void launchShowsSignInUnlessAPhoneIsSaved() {
        login first = Robolectric.buildActivity(login.class).setup().get();
        assertTrue(first.findViewById(R.id.btn_login).isShown());
        // With no saved phone, login starts nothing and shows its button.
        assertNull(shadowOf(first).getNextStartedActivity());

        String phone = "01700000000";
        first.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("PHONE", phone).commit();
        // A second login built after PHONE is committed must skip the form: it starts MainMenu
        // carrying that phone and finishes.
        login again = Robolectric.buildActivity(login.class).setup().get();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), started.getComponent().getClassName());
        assertEquals(phone, started.getStringExtra("PHONE"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void signInSavesTheUserAndOpensMainMenu() throws Exception {
        String phone = Flow.newUser();
        MainMenu home = signInToMainMenu(phone, "pw", phone + "@mail.example");
        assertEquals(phone, home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("PHONE", null));
    }

    @Test
    public void signInRefusesEmptyFieldsUntickedTermsNoInternetAndUnknownUsers() {
        // Each case changes one input from a valid sign-in: empty password, unticked terms, no
        // mobile connection, and finally an unknown user, whose toast comes from the server and so
        // is awaited.
        signIn("01700000000", "", true);
        assertEquals("Please Enter your Login Phone and Password", ShadowToast.getTextOfLatestToast());
        login unticked = signIn("01700000000", "demo123", false);
        assertEquals("Accept Terms", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) unticked.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile info is kept and restored before the last case, which needs a
        // connection to reach the server.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        login offline = signIn("01700000000", "demo123", true);
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        login unknown = signIn("01799999999", "nope", true);
        Flow.waitFor(() -> "User Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // A null next activity for each refused login shows that none of them opened MainMenu.
        assertNull(shadowOf(unticked).getNextStartedActivity());
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void aWifiOnlyDeviceSignsInOverWifi() throws Exception {
        String phone = Flow.newUser();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null mobile info models a device with no mobile radio; with Wi-Fi connected, sign-in
        // must still reach MainMenu.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);  // no mobile radio
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        signInToMainMenu(phone, "pw", phone + "@mail.example");
    }

    @Test
    public void signInLinksOpenTheBrowser() {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        for (int id : new int[]{R.id.privacy, R.id.needhelp, R.id.howtouse}) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass reads the one started
            // by that link's click.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://earnapp.example", view.getDataString());
        }
    }
}
