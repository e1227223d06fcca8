/*
 * Robolectric tests of start-up. Building the login screen leaves an in-memory default Realm and
 * an auth listener on the application, shows the expected labels, and starts the splash screen
 * while login stays open. The splash screen's entry animation, once its window has focus, ends
 * with icon, name and button fully shown. The splash finishes itself only after further real time
 * has passed, and its explore button finishes it at once. Each test starts from TestSupport.reset,
 * so accounts and session fields from an earlier test don't carry over.
 */
package com.evdalix.soulqubit.evdalix;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;
import com.evdalix.soulqubit.evdalix.view.SplashScreenFinalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensSplashOverLogin() {
        LoginFinalActivity login = Robolectric.buildActivity(LoginFinalActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before the assertions read
        // application and view state.
        TestSupport.idle();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(Realm.getDefaultConfiguration());
        assertTrue(Realm.getDefaultConfiguration().isInMemory());
        assertNotNull(MainApplication.getInstance().getmAuthListener());
        assertEquals("Registro", text(login, R.id.registroText));
        assertEquals("Entrar como: Invitado", text(login, R.id.invitadoTextView));
        // startNext fails unless the Intent login started names SplashScreenFinalActivity. The two
        // isFinishing checks then show that the splash opened on top of login instead of replacing
        // it.
        SplashScreenFinalActivity splash = TestSupport.startNext(login, SplashScreenFinalActivity.class);
        assertFalse(splash.isFinishing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void splashAnimatesInAndCloses() throws Exception {
        ActivityController<SplashScreenFinalActivity> c =
                Robolectric.buildActivity(SplashScreenFinalActivity.class).setup();
        SplashScreenFinalActivity splash = c.get();
        View button = splash.findViewById(R.id.exploreButton);
        View name = splash.findViewById(R.id.nameTextView);
        View icon = splash.findViewById(R.id.iconImageView);
        // Before any focus change the explore button starts out INVISIBLE.
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The assertions below expect the entry animation to have run after this focus change.
        c.windowFocusChanged(true);
        // Advances Robolectric's clock by 3 s, so the animations end at their final values before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The 0.01 tolerance allows for float rounding in the end values.
        assertEquals(1f, icon.getAlpha(), 0.01f);
        assertEquals(1f, icon.getScaleX(), 0.01f);
        assertEquals(1f, name.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1f, button.getAlpha(), 0.01f);
        assertFalse(splash.isFinishing());
        // This is a real sleep, not idleFor. The test expects the close to have come due in
        // wall-clock time, with the idle that follows running whatever was posted.
        Thread.sleep(4500);
        TestSupport.idle();
        assertTrue(splash.isFinishing());

        // This second splash gets no focus change, so its button is still INVISIBLE. performClick
        // calls the listener regardless of visibility, and the click alone finishes the activity.
        SplashScreenFinalActivity other = Robolectric.buildActivity(SplashScreenFinalActivity.class).setup().get();
        other.findViewById(R.id.exploreButton).performClick();
        assertTrue(other.isFinishing());
    }

    private static String text(LoginFinalActivity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
