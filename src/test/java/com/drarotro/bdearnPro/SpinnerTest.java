/*
 * spin() signs the user in, waits for the day's spin count out of 11, taps Spin and moves the main
 * looper on 4 s so the spin's delayed result is shown. The prize is read from the win dialog
 * because the test can't know it in advance. Collecting must add it to the seeded 100 points, so a
 * prize of 25 gives 125, and must raise the day's spin count to 1.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    /** Spinner for the signed-in user, once it shows the day's spin count; then one tap on Spin. */
    private Spinner spin(String phone, String count) {
        Flow.signedIn(phone);
        Spinner s = Robolectric.buildActivity(Spinner.class).setup().get();
        TextView spins = s.findViewById(R.id.tv_spincount);
        Flow.waitFor(() -> spins.getText().toString().equals(count + "/11"));
        s.findViewById(R.id.btn_spin).performClick();
        // The win dialog is read right after this returns, so the spin must finish within these 4
        // s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return s;
    }

    @Test
    public void aSpinWinsAPrizeThatCollectingAddsToThePointsAndTheDayCount() throws Exception {
        String phone = Flow.newUser();
        Flow.post("setPoints.php", "PHONE", phone, "POINTS", "100");
        spin(phone, "0");
        Dialog win = ShadowDialog.getLatestDialog();
        Matcher prize = Pattern.compile("You Win (\\d+) point")
                .matcher(((TextView) win.findViewById(R.id.wincointext)).getText());
        assertTrue(prize.find());
        win.findViewById(R.id.collectid).performClick();
        Flow.waitFor(() -> ShadowToast.showedToast("Coin Added"));
        assertEquals(String.valueOf(100 + Integer.parseInt(prize.group(1))), Flow.value("getPoints.php", phone, "current_balance"));
        assertEquals("1", Flow.value("get_DailyOffer.php", phone, "spin"));
    }

    @Test
    public void pastTheDailyLimitThereIsNoSpin() throws Exception {
        String phone = Flow.newUser();
        Flow.post("update_spin_count.php", "ID", phone, "SPIN", "11");
        spin(phone, "11");
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
        // Robolectric clears its dialog record between tests, so null here means no dialog opened
        // in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
