/*
 * Robolectric tests of Google and Facebook sign-in from the login screen, logout through the
 * drawer's nav_salir item, and handling of failed or cancelled results. go() plays Android's part:
 * it takes the intent the current activity started, checks that it names the expected class,
 * destroys the old activity and builds the new one into cur, so calls must follow the screen order
 * the app produces. answer() clicks a sign-in button and feeds back a canned result for the
 * request it started. recordWrittenAgain() deletes the user record and cycles cur so MainActivity
 * writes it again.
 */
package com.evdalix.soulqubit.evdalix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.evdalix.soulqubit.evdalix.view.SplashScreenFinalActivity;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.evdalix.soulqubit.evdalix.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * The activity in front; go() replaces it and recordWrittenAgain() cycles it, so it must be
     * MainActivity when that helper runs.
     */
    private ActivityController<?> cur;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void googleSignInLogoutAndSameUserAgain() {
        // The Google result's display name shows in the drawer header, its photo URL reaches
        // MainActivity as "imag", and its email is stored with tipo_cuenta "google".
        MainActivity main = google(go(LoginFinalActivity.class));
        assertEquals("Gina G", header(main));
        assertEquals("https://p.example/g.png", main.getIntent().getStringExtra("imag"));
        // Kept to prove that signing in again with the same Google id maps to the same Firebase
        // user.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("google", TestSupport.storedRecord().tipo_cuenta);
        assertEquals("gina@example.com", recordWrittenAgain().email);

        // Logout clears both the Firebase user and GlobalAux's Google name; the next go() asserts
        // that MainActivity started the login screen.
        salir(main);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", GlobalAux.getInstance().getGoogleNombre());
        main = google(go(LoginFinalActivity.class));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Gina G", header(main));
    }

    @Test
    public void facebookLoginAndLogout() {
        LoginFinalActivity login = go(LoginFinalActivity.class);
        // The Facebook result arrives under LoginButton.REQUEST_CODE with id, name and email
        // extras.
        answer(login, R.id.login_button, LoginButton.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("id", "fb77").putExtra("name", "Beto F").putExtra("email", "beto@example.com"));
        MainActivity main = go(MainActivity.class);
        // go() has already taken the MainActivity intent, so any second start from login would
        // show up here.
        assertNull("one screen only, no guest branch", shadowOf(login).getNextStartedActivity());
        assertEquals("Beto F", header(main));
        Usuario u = TestSupport.storedRecord();
        assertEquals("facebook", u.tipo_cuenta);
        assertEquals("beto@example.com", u.email);
        assertEquals("beto@example.com", recordWrittenAgain().email);
        assertNotNull(AccessToken.getCurrentAccessToken());

        salir(main);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        go(LoginFinalActivity.class);
    }

    @Test
    public void failedSignInsRestoreLoginScreen() {
        LoginFinalActivity login = go(LoginFinalActivity.class);
        View bar = login.findViewById(R.id.progressBar);
        int[] buttons = {R.id.loginButton, R.id.login_button, R.id.sign_in_button};

        // A Google click shows the progress bar and disables all three sign-in buttons until a
        // result comes back.
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        for (int b : buttons) assertFalse(login.findViewById(b).isEnabled());
        // Button 0 skips the click because the request is already pending; code 1 is the Google
        // request. A cancelled result shows the toast, hides the bar and enables the buttons
        // again.
        answer(login, 0, 1, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Authentication failed whit google.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        for (int b : buttons) assertTrue(login.findViewById(b).isEnabled());

        // Facebook: cancelled, then OK without a user id (error).
        answer(login, R.id.login_button, LoginButton.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // An OK result with no user id leaves no token and no user, and starts nothing.
        answer(login, R.id.login_button, LoginButton.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private MainActivity google(LoginFinalActivity login) {
        Intent sent = answer(login, R.id.sign_in_button, 1, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g42").putExtra("email", "gina@example.com")
                .putExtra("displayName", "Gina G").putExtra("photoUrl", "https://p.example/g.png"));
        // The request sent was a Google sign-in intent.
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, sent.getAction());
        return go(MainActivity.class);
    }

    /** Clicks the button and answers the screen it started for the given request code. */
    private Intent answer(Activity a, int button, int requestCode, int result, Intent data) {
        // 0 means the request was started earlier, so nothing is clicked.
        if (button != 0) a.findViewById(button).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        // Starting for a result also records a plain started intent; taking that too keeps it from
        // being seen by a later go().
        assertTrue(r.intent.filterEquals(shadowOf(a).getNextStartedActivity()));
        shadowOf(a).receiveResult(r.intent, result, data);
        // Idling lets the sign-in triggered by the result finish before callers assert.
        idle();
        return r.intent;
    }

    /** Drops the stored record; MainActivity's auth listener then writes it anew when the screen starts again. */
    private Usuario recordWrittenAgain() {
        // The uid is read before the delete; a null value in updateChildren removes the record at
        // that path.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("user_info")
                .updateChildren(Collections.singletonMap("/user_info_reg/" + uid, null));
        // Cycling through restart and resume lets MainActivity's listener run again and rewrite
        // the record.
        cur.pause().stop().restart().resume();
        idle();
        return TestSupport.storedRecord();
    }

    private void salir(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_salir, 0);
        idle();
    }

    /** Opens the activity the current one started (the first: fresh), stopping the old one as Android would. */
    private <T extends Activity> T go(Class<T> cls) {
        // Idling first makes sure pending starts are recorded before the next intent is read.
        idle();
        Intent next = null;
        if (cur != null) {
            next = shadowOf(cur.get()).getNextStartedActivity();
            // A missing intent compares as null, so the failure message names the expected class.
            assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
            cur.pause().stop().destroy();
        }
        // On the first call cur is null and next stays null, so the activity starts fresh without
        // an intent.
        cur = Robolectric.buildActivity(cls, next).setup();
        idle();
        // The login screen always starts the splash screen first; taking that intent here leaves
        // the following intent for answer() or go().
        if (cls == LoginFinalActivity.class) {
            assertEquals(SplashScreenFinalActivity.class.getName(),
                    shadowOf(cur.get()).getNextStartedActivity().getComponent().getClassName());
        }
        return cls.cast(cur.get());
    }

    private static String header(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Header view 0's userText shows the signed-in user's name.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.userText)).getText().toString();
    }
}
