/*
 * Checks the launch routing that follows the splash wait. The boolean "first" in ShaPreferences
 * sends a first run to Introduccion; the intro's last slide returns to MainActivity and writes the
 * flag as false. With the flag cleared, a logged-in Parse user leads to MainActivityDrawer, and no
 * user leaves MainActivity on the register destination of its nav graph. The flag and the user
 * must be in place before the activity is built, because each test starts it only once. The last
 * test only proves that three status fragments inflate.
 */
package com.ralvotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import org.robolectric.RuntimeEnvironment;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the first run shows the intro, later runs go to sign-up or to the drawer; the status screens inflate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * commit writes synchronously, so the value is on disk before MainActivity is built and reads
     * it.
     */
    private static void setFirstRun(boolean first) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("first", first).commit();
    }

    private static MainActivity startAndWaitForSplash() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused main-looper clock by 1.1 s, so work that MainActivity posted within
        // that time has run before a test inspects started activities or the nav destination.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return main;
    }

    static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too. The first
        // visible match in pre-order wins, and null comes back when there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunOpensTheIntroWhoseLastSlideOpensMainActivity() {
        MainActivity main = startAndWaitForSplash();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(Introduccion.class.getName(), intro.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Introduccion activity = Robolectric.buildActivity(Introduccion.class, intro).setup().get();
        // Slide titles in the order shown. Each iteration checks that the current slide's title is
        // visible and then advances.
        int[] titles = {R.string.tool_label, R.string.ventas, R.string.tiempo, R.string.permisiTitle, R.string.permisoLocTitle};
        View root = activity.getWindow().getDecorView();
        for (int title : titles) {
            // Lets the previous click's posted work settle before the new slide is searched.
            ShadowLooper.idleMainLooper();
            assertNotNull(findText(root, activity.getString(title)));
            // On the last slide no arrow is visible, so the check mark is clicked instead. The
            // asserts below show that this starts MainActivity and stores "first" as false.
            View next = findText(root, "\u2192");
            (next != null ? next : findText(root, "\u2713")).performClick();
        }
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(activity.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    @Test
    public void laterRunWithoutUserOpensSignUp() {
        setFirstRun(false);
        MainActivity main = startAndWaitForSplash();
        assertEquals(R.id.registerFragment, Navigation.findNavController(main, R.id.nav_host_fragment_main)
                .getCurrentDestination().getId());
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterRunWithUserOpensTheDrawer() throws Exception {
        setFirstRun(false);
        // Signing up also logs in, so a current user exists when MainActivity checks after the
        // splash.
        TestBackend.signUp("Lima");
        MainActivity main = startAndWaitForSplash();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityDrawer.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Clears the session created above so it does not carry into another test.
        ParseUser.logOut();
    }

    @Test
    public void statusScreensInflate() {
        // A bare AppCompatActivity is enough as a host. commitNow runs each replacement
        // synchronously, so a non-null view proves that the fragment's view was created.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (Fragment fragment : new Fragment[] {new NoInternetFragment(), new FakeTimeFragment(), new FakeLocFragment()}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
            assertNotNull(fragment.getView());
        }
    }
}
