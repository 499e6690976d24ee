/*
 * Tests the Redeem withdrawal form and the Invite share. redeem() seeds the dollars, signs the
 * user in and waits until the balance and minimum_withdraw have loaded. next() fills only the
 * parts it is given and taps next, so values from earlier calls stay in the form. The German
 * locale that one test sets is undone after each test.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Withdrawal requests and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private final Locale locale = Locale.getDefault();

    /**
     * Flow.signedIn's result is unused because Redeem is built without an intent; the balance here
     * shows without the $ suffix MainMenu adds.
     */
    private static Redeem redeem(String phone, String dollars) throws Exception {
        Flow.post("setDollers.php", "PHONE", phone, "DOLLERS", dollars);
        Flow.signedIn(phone);
        Redeem activity = Robolectric.buildActivity(Redeem.class).setup().get();
        TextView shown = activity.findViewById(R.id.tvdollar);
        Flow.waitFor(() -> shown.getText().toString().equals(dollars) && activity.minimum_withdraw > 0);
        return activity;
    }

    /** Enters the form (null leaves a part as it is) and taps next; returns the toast. */
    private static String next(Redeem activity, int method, String account, String amount) {
        if (method > 0) {
            ((Spinner) activity.findViewById(R.id.spinner)).setSelection(method);
            // AdapterView posts its selection callback, so the looper must run before the form
            // reads the chosen method.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (account != null) ((EditText) activity.findViewById(R.id.paymentnumber)).setText(account);
        if (amount != null) ((EditText) activity.findViewById(R.id.howmuchpayment)).setText(amount);
        activity.findViewById(R.id.nextbtn).performClick();
        // If the tap shows no toast, this returns the previous toast, or null.
        return ShadowToast.getTextOfLatestToast();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void withdrawalLowersTheDollarsAndStoresTheRequest() throws Exception {
        Locale.setDefault(Locale.GERMANY);  // writes 13.00 as "13,00"; the server reads a point
        String phone = Flow.newUser();
        // 20 dollars with 7 withdrawn should leave 13.00 in total_earning and put 7.00 in
        // pending_clearance.
        Redeem activity = redeem(phone, "20");
        next(activity, 2, "me@pay.example", "7");
        int inputType = ((EditText) activity.findViewById(R.id.paymentnumber)).getInputType();
        // Method 2 switches the account field to email input.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, inputType);
        Flow.waitFor(activity::isFinishing);
        assertEquals("Successfull", ShadowToast.getTextOfLatestToast());
        assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String earnings = Flow.post("getPoints.php", "PHONE", phone);
        assertTrue(earnings, earnings.contains("\"total_earning\":\"13.00\"") && earnings.contains("\"pending_clearance\":\"7.00\""));
    }

    /**
     * Balance 8, minimum 5. The calls in turn give an empty form, no method, method 1 with an
     * empty account, an empty amount, 4 under the minimum, 9 over the balance, and 99999999999,
     * past the int range, which also gets only Try Again. The spinner stays on method 1 after the
     * third call, since method 0 leaves it as it is.
     */
    @Test
    public void withdrawalChecksTheFormAndTheBalance() throws Exception {
        Redeem activity = redeem(Flow.newUser(), "8");
        assertTrue(next(activity, 0, null, null).startsWith("Please Enter your Minimum Withdraw amount"));
        assertEquals("Please Select a Payment Method..", next(activity, 0, "01712345678", "6"));
        assertTrue(next(activity, 1, "", "6").startsWith("Please Enter your account Number"));
        assertEquals("Please Enter your Amount", next(activity, 0, "01712345678", ""));
        assertEquals("Minimum Amount is $5", next(activity, 0, null, "4"));
        assertEquals("Try Again", next(activity, 0, null, "9"));
        assertEquals("Try Again", next(activity, 0, null, "99999999999"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inviteSharesTheLinkAndTheReferCode() throws Exception {
        String phone = Flow.newUser();
        Flow.signedIn(phone);
        Invite activity = Robolectric.buildActivity(Invite.class).setup().get();
        assertEquals(phone, ((TextView) activity.findViewById(R.id.tv_refercode)).getText().toString());
        // The wait needs how_to_work_link to be non-null from the start; the share text is checked
        // for the link only after it has loaded.
        Flow.waitFor(() -> !activity.how_to_work_link.isEmpty());
        activity.findViewById(R.id.btn_refernow).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("How to work:https://backend.example/how-to-work") && text.endsWith("Used My Refer Code:" + phone));
    }
}
