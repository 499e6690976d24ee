/*
 * Checks that each of five screens, opened for a freshly signed-up user saved as signed in,
 * answers its backbtn by starting MainMenu and finishing itself.
 */
package com.drarotro.bdearnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backFromEachScreenReturnsToMainMenu() throws Exception {
        // Saving a phone in MyPrefs first gives screens that read PHONE a user to load.
        Flow.signedIn(Flow.newUser());
        for (Class<? extends Activity> screen : List.of(Invite.class, Redeem.class, WatchVideo.class, MathQuiz.class, Spinner.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.backbtn).performClick();
            assertEquals(screen.getSimpleName(), MainMenu.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The screen's simple name labels each assertion, so a failure names which screen
            // broke.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
