package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private login signIn(String phone, String password, boolean accept) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkbox_for_accept)).setChecked(accept);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signInSavesTheUserAndOpensMainMenu() {
        login activity = signIn("01700000000", "demo123", true);
        Flow.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("01700000000", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("PHONE", null));
    }
}
