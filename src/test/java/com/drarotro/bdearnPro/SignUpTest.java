/*
 * Starts SignUp through the intent that login's create-account button fires, fills the five fields
 * and submits. A new phone must finish the activity and then sign in through LoginTest. A phone
 * that Flow.newUser already registered gets the server's error toast, and the activity stays open.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Opens SignUp from login's "create account" and submits the form. */
    private static SignUp signUp(String phone) {
        login signIn = Robolectric.buildActivity(login.class).setup().get();
        signIn.findViewById(R.id.create_account).performClick();
        Intent started = shadowOf(signIn).getNextStartedActivity();
        // Passing login's own intent on means SignUp gets whatever extras login put into it.
        SignUp activity = Robolectric.buildActivity(SignUp.class, started).setup().get();
        String[] values = {"New User", phone + "@mail.example", phone, "secret", "01700000000"};
        int[] ids = {R.id.name, R.id.email, R.id.phone, R.id.password, R.id.refer};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        activity.findViewById(R.id.btn_signup).performClick();
        return activity;
    }

    @Test
    public void newAccountCanSignIn() {
        // nanoTime mod 10^8 gives up to eight digits after 019; for example, 123456789 gives
        // 01923456789, and a remainder with leading zeros gives a shorter number.
        String phone = "019" + System.nanoTime() % 100000000L;
        SignUp activity = signUp(phone);
        Flow.waitFor(activity::isFinishing);
        assertEquals("Successfull", ShadowToast.getTextOfLatestToast());
        LoginTest.signInToMainMenu(phone, "secret", phone + "@mail.example");
    }

    @Test
    public void takenPhoneIsRefused() throws Exception {
        SignUp activity = signUp(Flow.newUser());
        // Waits for any toast, then checks its text.
        Flow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: phone already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
