/*
 * Each test signs a fresh user in, builds WatchVideo or MathQuiz, and waits until the day's count,
 * the activity's point value and its ad have loaded before tapping. collect() checks the points
 * the win dialog names and presses collect. idle() then moves the main looper's clock past the 60
 * s count-down so its delayed steps run at once, after which the server is asked for the new
 * balance and day count.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Watching an ad and the math quiz: win dialog, ad, 60 s count-down, reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void idle(int seconds) {
        // Robolectric runs the main looper paused, so delayed tasks fire only when its clock is
        // advanced like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Collects from the win dialog, which says how many points it gives. */
    private static void collect(int points) {
        Dialog win = ShadowDialog.getLatestDialog();
        // A win text that names other points fails here, before collect is pressed.
        assertTrue(text(win.findViewById(R.id.wincointext)).endsWith("You Win " + points + " point"));
        win.findViewById(R.id.collectid).performClick();
    }

    /** WatchVideo once it shows the day's count, knows its points and has its ad filled; then one tap on "watch ads". */
    private static WatchVideo watchVideo(String phone, String count) {
        Flow.signedIn(phone);
        WatchVideo activity = Robolectric.buildActivity(WatchVideo.class).setup().get();
        // Counts read as done/limit with a daily limit of 11; watch_video_point and ad must be
        // set, or the tap would come too early.
        Flow.waitFor(() -> text(activity.tv_watchcount).equals(count) && activity.watch_video_point > 0 && activity.ad != null);
        activity.findViewById(R.id.watchads).performClick();
        return activity;
    }

    /**
     * One video gives 10 points: after 61 s of looper time the count reads 1/11, and the server
     * shows 10 points and a video count of 1.
     */
    @Test
    public void watchingAnAdAddsPointsAndCountsIt() throws Exception {
        String phone = Flow.newUser();
        WatchVideo activity = watchVideo(phone, "0/11");
        collect(10);
        idle(61);
        Flow.waitFor(() -> text(activity.tv_watchcount).equals("1/11"));
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
        assertEquals("10", Flow.value("getPoints.php", phone, "current_balance"));
        assertEquals("1", Flow.value("get_DailyOffer.php", phone, "video"));
    }

    @Test
    public void noMoreVideosPastTheDailyLimit() throws Exception {
        String phone = Flow.newUser();
        Flow.post("update_watch_count.php", "ID", phone, "WATCH", "11");
        watchVideo(phone, "11/11");
        assertEquals("No more for now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDuringTheCountDownStopsItAndGoesHome() throws Exception {
        String phone = Flow.newUser();
        WatchVideo activity = watchVideo(phone, "0/11");
        collect(10);
        idle(5);
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        idle(61);
        // The count-down read 60 - 5 = 55 when back was pressed, and no later tick changed it,
        // even after 61 more seconds.
        assertEquals("55", text(activity.findViewById(R.id.tv_watchads)));
    }

    @Test
    public void mathQuizChecksTheAnswerAndRewardsTheRightOne() throws Exception {
        String phone = Flow.newUser();
        Flow.signedIn(phone);
        MathQuiz activity = Robolectric.buildActivity(MathQuiz.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_mathcount), math1 = activity.findViewById(R.id.math1);
        EditText answer = activity.findViewById(R.id.inputid);
        Flow.waitFor(() -> text(count).equals("0/11") && activity.math_point > 0 && activity.ad != null);
        activity.findViewById(R.id.submitid).performClick();
        // An empty answer is marked on the field with an error.
        assertNotNull(answer.getError());
        int sum = Integer.parseInt(text(math1)) + Integer.parseInt(text(activity.findViewById(R.id.math2)));
        answer.setText(String.valueOf(sum + 1));
        activity.findViewById(R.id.submitid).performClick();
        assertEquals("Sorry ! Try again", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        answer.setText("99999999999");
        activity.findViewById(R.id.submitid).performClick();
        // 99999999999 is past the int range; the test asks only that it gives one more toast,
        // whatever its text, rather than a crash.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        answer.setText(String.valueOf(sum));
        activity.findViewById(R.id.submitid).performClick();
        collect(5);
        // Clearing math1 shows that the end of the count-down puts a new question up.
        math1.setText("");
        idle(61);
        Flow.waitFor(() -> text(count).equals("1/11"));
        assertEquals("5", Flow.value("getPoints.php", phone, "current_balance"));
        assertFalse(text(math1).isEmpty());
    }

    /** The ad network filled no ad: the won points still come after the count-down. */
    @Test
    public void mathQuizWithNoAdFilledStillRewards() throws Exception {
        String phone = Flow.newUser();
        Flow.signedIn(phone);
        MathQuiz quiz = Robolectric.buildActivity(MathQuiz.class).setup().get();
        TextView count = quiz.findViewById(R.id.tv_mathcount);
        Flow.waitFor(() -> text(count).equals("0/11") && quiz.math_point > 0);
        // This listener drops any later fill and ad is cleared, so the quiz gives its reward with
        // no ad to show.
        quiz.listner = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
            }
        };
        quiz.ad = null;
        int sum = Integer.parseInt(text(quiz.findViewById(R.id.math1))) + Integer.parseInt(text(quiz.findViewById(R.id.math2)));
        ((EditText) quiz.findViewById(R.id.inputid)).setText(String.valueOf(sum));
        quiz.findViewById(R.id.submitid).performClick();
        collect(5);
        idle(61);
        Flow.waitFor(() -> text(count).equals("1/11"));
        assertEquals("5", Flow.value("getPoints.php", phone, "current_balance"));
    }
}
