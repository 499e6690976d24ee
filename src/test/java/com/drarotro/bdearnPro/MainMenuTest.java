/*
 * Drives the MainMenu home screen under Robolectric against the backend that Flow talks to. Each
 * test makes a fresh user with Flow.newUser, seeds its values with Flow.post and opens the screen
 * through home(). It taps views only once the asynchronous loads are in, then reads results back
 * from the screen and from the server with Flow.value. Tests that switch the default Locale or
 * TimeZone rely on the @After method to restore the values captured when the test instance was
 * built.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * JUnit builds a new instance for each test, so these two fields hold the defaults from before
     * that test changed anything.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    /**
     * Without this, a German locale or a Pacific zone set by one test would carry into later tests
     * in the same JVM.
     */
    @After
    public void restoreZoneAndLocale() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** MainMenu as after sign-in, once points, links, admin values, the NTP date and the date check are in. */
    private MainMenu home(String phone) {
        MainMenu m = Robolectric.buildActivity(MainMenu.class, Flow.signedIn(phone)).setup().get();
        // Each of these fields is set by a separate server answer, so a tap before all had arrived
        // could meet a null link, a missing bonus value or an unfinished date check.
        Flow.waitFor(() -> m.current_balance != null && m.how_to_work_link != null && m.daily_checking_dollar != null && m.NTP_date != null && m.dateFlag);
        return m;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Formats in the default time zone, so the result follows TimeZone.setDefault; the dd/MM/yyyy
     * shape is what the stored date is compared with.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(millis));
    }

    /**
     * Seeds 1234 points and 3.75 dollars before opening; the dollar view adds a trailing $ while
     * the points view shows the bare number.
     */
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
            // The first two ids are views on the home screen and the rest are drawer menu items,
            // which are fired through the menu instead of a click.
            if (i < 2) home.findViewById(ids[i]).performClick();
            else drawer.getMenu().performIdentifierAction(ids[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own tap started.
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://backend.example/" + links[i], view.getDataString());
        }
    }

    @Test
    public void dailyBonusAddsTheAdminDollarsOncePerDay() throws Exception {
        Locale.setDefault(Locale.GERMANY);  // writes 1.05 as "1,05"; the server reads a point
        String phone = Flow.newUser();
        Flow.post("setDollers.php", "PHONE", phone, "DOLLERS", "1.00");
        MainMenu m = home(phone);
        TextView dollars = m.findViewById(R.id.tv_dollar);
        // the home screen's own dollars answer first, so that it can't overwrite the bonus
        Flow.waitFor(() -> dollars.getText().toString().equals("1.00$"));
        // With 1.00 seeded and the admin bonus at 0.05, collecting should give 1.05, checked both
        // on screen and in total_earning.
        m.findViewById(R.id.dailychecking).performClick();
        Flow.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(text(bonus, R.id.wincointext).contains("$ 0.05 "));
        bonus.findViewById(R.id.collectid).performClick();
        Flow.waitFor(() -> dollars.getText().toString().equals("1.05$")
                && Flow.value("get_DailyOffer.php", phone, "daily_check").equals("1"));
        assertEquals("1.05", Flow.value("getPoints.php", phone, "total_earning"));
        m.findViewById(R.id.dailychecking).performClick();
        Flow.waitFor(() -> ShadowToast.showedToast("No more for today..."));
    }

    /**
     * 1000 points is the minimum; the test expects them to turn into 0.02 dollars and the point
     * balance to drop to 0, so a second tap falls short.
     */
    @Test
    public void convertingTheMinimumPointsAddsTwoCentsAndEmptiesThePoints() throws Exception {
        String phone = Flow.newUser();
        Flow.post("setPoints.php", "PHONE", phone, "POINTS", "1000");
        TextView points = home(phone).findViewById(R.id.tv_point);
        points.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> points.getText().toString().equals("0")
                && Flow.value("getPoints.php", phone, "total_earning").equals("0.02"));
        assertEquals("0", Flow.value("getPoints.php", phone, "current_balance"));
        points.performClick();
        assertEquals("You Need At least 1000 Point For Convert", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellShowsTheAdminNotice() throws Exception {
        home(Flow.newUser()).findViewById(R.id.notice).performClick();
        assertEquals("Welcome! Payments are sent every day.", text(ShadowDialog.getLatestDialog(), R.id.tv_notice));
    }

    /**
     * Seeds a spin date one day back (86400000 ms) in the device zone and non-zero counts; opening
     * home must move the date to today and zero each count.
     */
    @Test
    public void aUserLastActiveYesterdayStartsTheNewDayWithCountsAtZero() throws Exception {
        String phone = Flow.newUser();
        Flow.post("updateSpin.php", "DATE", day(System.currentTimeMillis() - 86400000L), "PHONE", phone);
        Flow.post("update_watch_count.php", "ID", phone, "WATCH", "4");
        Flow.post("update_math_count.php", "ID", phone, "QUIZ", "2");
        Flow.post("update_spin_count.php", "ID", phone, "SPIN", "7");
        Flow.post("setDailyCheck.php", "ID", phone);
        home(phone);
        String today = day(System.currentTimeMillis());
        Flow.waitFor(() -> Flow.value("get_DailyOffer.php", phone, "date").equals(today));
        for (String count : new String[] {"daily_check", "video", "quiz", "spin"}) {
            assertEquals(count, "0", Flow.value("get_DailyOffer.php", phone, count));
        }
    }

    @Test
    public void spinOpensFromTheCardAndFromTheDrawerWhileTheDeviceDateIsTheNtpDate() throws Exception {
        // a device zone whose date is not UTC's right now (UTC+14 or UTC-11), and the other one, a day away
        boolean late = LocalTime.now(ZoneOffset.UTC).getHour() >= 10;
        // At 10:00 UTC or later, UTC+14 is already on the next day (12:00 UTC is 02:00 there);
        // before 10:00, UTC-11 is still on the previous day (05:00 UTC is 18:00 there). The zones
        // are 25 hours apart, so switching always changes the device date.
        TimeZone device = TimeZone.getTimeZone(late ? "Pacific/Kiritimati" : "Pacific/Pago_Pago");
        TimeZone.setDefault(device);
        String phone = Flow.newUser();
        Flow.post("updateSpin.php", "DATE", day(System.currentTimeMillis()), "PHONE", phone);
        MainMenu m = home(phone);
        m.findViewById(R.id.spin).performClick();
        assertEquals(Spinner.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        Menu drawer = ((NavigationView) m.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.spin, 0);
        assertEquals(Spinner.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // the device date moves a day while the NTP check that the drawer started is on its way
        TimeZone.setDefault(TimeZone.getTimeZone(late ? "Pacific/Pago_Pago" : "Pacific/Kiritimati"));
        // The drawer tap above started a new NTP check; this waits until NTP_date and System_date
        // differ after the zone switch.
        Flow.waitFor(() -> !m.NTP_date.equals(m.System_date));
        drawer.performIdentifierAction(R.id.spin, 0);
        assertEquals("Change Date & Time", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
