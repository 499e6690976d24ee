package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static MainMenu home(String phone) {
        MainMenu home = Robolectric.buildActivity(MainMenu.class, Flow.signedIn(phone)).setup().get();
        Flow.waitFor(() -> home.how_to_work_link != null && home.noticetext.length() > 0);
        return home;
    }

    @Test
    public void homeShowsTheUsersPointsAndDollarsAndLoadsTheAdminValues() throws Exception {
        String phone = Flow.newUser();
        Flow.post("setPoints.php", "PHONE", phone, "POINTS", "1234");
        Flow.post("setDollers.php", "PHONE", phone, "DOLLERS", "3.75");
        MainMenu home = home(phone);
        TextView points = home.findViewById(R.id.tv_point), dollars = home.findViewById(R.id.tv_dollar);
        Flow.waitFor(() -> points.getText().toString().equals("1234") && dollars.getText().toString().equals("3.75$"));
        assertEquals(1000, home.point_to_usd);
        assertEquals("0.05", home.daily_checking_dollar);
        assertEquals("Welcome! Payments are sent every day.", home.noticetext);
    }

    @Test
    public void homeLinksOpenTheBrowserWithTheLoadedLinks() throws Exception {
        MainMenu home = home(Flow.newUser());
        NavigationView drawer = home.findViewById(R.id.nav_view);
        String[] links = {"rate-us", "about-us", "how-to-work", "privacy", "channel", "rate-us"};
        int[] ids = {R.id.rateuss, R.id.aboutus, R.id.howtowork, R.id.policy, R.id.channel, R.id.rateus};
        for (int i = 0; i < ids.length; i++) {
            if (i < 2) home.findViewById(ids[i]).performClick();
            else drawer.getMenu().performIdentifierAction(ids[i], 0);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://backend.example/" + links[i], view.getDataString());
        }
    }
}
