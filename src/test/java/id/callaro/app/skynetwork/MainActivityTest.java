/*
 * Tests the password screen: a wrong entry clears the field and shows an error that hides again on
 * the next edit, a right one saves the login flag and starts the welcome screen while finishing,
 * and a saved flag skips the screen entirely.
 */
package id.callaro.app.skynetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the password gate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void wrongPasswordShowsErrorAndRightOneOpensWelcome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.inputPassword);
        View error = activity.findViewById(R.id.errorText);
        assertEquals(View.GONE, error.getVisibility());

        input.setText("salah");
        activity.findViewById(R.id.button).performClick();
        // A wrong password empties the input; the error stays until the next edit hides it.
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        input.setText("a");
        assertEquals(View.GONE, error.getVisibility());

        input.setText("anggota2026");
        activity.findViewById(R.id.button).performClick();
        // A new Model reads back the flag that the click stored.
        assertTrue(new Model(activity).getBoolean("login", false));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The gate finishes itself after starting the welcome screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWhenLoggedInGoesStraightToWelcome() {
        // The flag is saved before the activity is built, so the check runs at creation.
        new Model(RuntimeEnvironment.getApplication()).saveBoolean("login", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
