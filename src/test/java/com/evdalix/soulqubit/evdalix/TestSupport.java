package com.evdalix.soulqubit.evdalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdalix.soulqubit.evdalix.events.UserInfoEvent;
import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the Robolectric tests: stand-ins fed from the sample data in stubs/, fresh
 * state for each test, and waiting for posted or network answers.
 */
public final class TestSupport {

    /**
     * Set by the first reset and reused by later ones, so the Happi server is started once per
     * loaded class rather than once per test.
     */
    private static String happiUrl;

    private TestSupport() {
    }

    /** Call from @Before: fresh database and accounts, no session left from an earlier test. */
    public static void reset() throws Exception {
        System.setProperty("evdalix.database.json", "stubs/sample-database.json");
        if (happiUrl == null) {
            happiUrl = "http://127.0.0.1:" + happi.HappiServer.start(0, "stubs/happi/happi-data.json").getAddress().getPort();
        }
        System.setProperty("evdalix.happi.url", happiUrl);
        // Dropping the FirebaseAuth instance loses its accounts, current user and listeners; the
        // next getInstance starts empty.
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        // Clears any Facebook session left by an earlier test.
        AccessToken.setCurrentAccessToken(null);
        // The GlobalAux singleton outlives each test, so its fields are blanked by hand here. A
        // field added to it would keep its old value unless it is cleared here too.
        GlobalAux g = GlobalAux.getInstance();
        g.setTipoCuenta(null);
        g.setNombreUrl(null);
        g.setEmailUrl(null);
        g.setEmailUser(null);
        g.setGoogleNombre(null);
        g.setGoogleUrl(null);
        g.setFacebokNombre(null);
        g.setFacebookUrl(null);
        g.setLoggin(false);
    }

    public static void idle() {
        // Runs every task already due on the main looper without advancing Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers from other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idling first lets a condition that is already met return without any sleep.
        idle();
        // Counted, not timed: Robolectric's clock stands still while the test sleeps.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 rounds of 20 ms sleeps give about 10 s of real time, plus the time spent idling,
            // before the assertion fails.
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            idle();
        }
    }

    /** Opens the login screen, enters as a guest and returns the MainActivity that opens. */
    public static MainActivity guestToMain() {
        LoginFinalActivity login = Robolectric.buildActivity(LoginFinalActivity.class).setup().get();
        idle();
        // Consumes the Intent login started during setup, which is the splash screen in StartTest.
        // The started-activity record then holds only what the guest click starts.
        shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.invitadoTextView).performClick();
        idle();
        // Fails unless the guest click started MainActivity.
        MainActivity main = startNext(login, MainActivity.class);
        idle();
        return main;
    }

    /** The signed-in user's record, read through the app's UserInfoEvent. */
    public static Usuario storedRecord() {
        // A one-slot array, because the listener lambda cannot assign a local variable.
        Usuario[] out = new Usuario[1];
        // The record has to arrive during the idle below. An answer delivered later from another
        // thread leaves out[0] null, and assertNotNull fails.
        new UserInfoEvent(FirebaseAuth.getInstance().getCurrentUser()).setCustomObjectListener(u -> out[0] = u);
        idle();
        assertNotNull(out[0]);
        return out[0];
    }

    /** Starts the activity that `from` started last, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        // Consumes the most recently recorded started Intent, or gives null when none is left.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The message shows the Intent that was actually found, or "null", so a wrong screen is
        // easy to spot.
        assertTrue("expected " + expected.getSimpleName() + " but was " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        // Building with the recorded Intent gives the new activity its extras, as a real launch
        // would.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
