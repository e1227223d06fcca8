/*
 * Robolectric tests for the email login screen and its side effects. Each test starts from a
 * freshly set-up LoginFinalActivity and creates accounts through FirebaseAuth where needed. It
 * fills the two login fields and clicks, then checks the field errors and the signed-in user. It
 * also checks the record written under user_info, the MainActivity header, and the shared
 * GlobalAux values after signing out.
 */
package com.evdalix.soulqubit.evdalix;

import android.widget.EditText;
import android.widget.TextView;

import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    private ActivityController<LoginFinalActivity> controller;
    private LoginFinalActivity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        controller = Robolectric.buildActivity(LoginFinalActivity.class).setup();
        login = controller.get();
        TestSupport.idle();
        // Consuming that first launch means later getNextStartedActivity checks see only what the
        // login itself starts.
        shadowOf(login).getNextStartedActivity(); // the splash screen
    }

    private static FirebaseAuth auth() {
        return FirebaseAuth.getInstance();
    }

    /**
     * Creates the account and keeps its uid, then signs out so the test starts with no current
     * user. The stored profile is keyed by that uid.
     */
    private static String account(String email, String password) {
        auth().createUserWithEmailAndPassword(email, password);
        String uid = auth().getCurrentUser().getUid();
        auth().signOut();
        TestSupport.idle();
        return uid;
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    private void enter(String email, String password) {
        // editText8 is the email field and textView185 the password field, as the error checks
        // below use them.
        field(R.id.editText8).setText(email);
        field(R.id.textView185).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        TestSupport.idle();
    }

    private MainActivity toMain() {
        MainActivity main = TestSupport.startNext(login, MainActivity.class);
        // The login activity is torn down once MainActivity is running, so its lifecycle has ended
        // before the checks that follow.
        controller.pause().stop().destroy();
        TestSupport.idle();
        return main;
    }

    private String error(int id) {
        // Returns null when the field shows no error, which the asserts use to check that an error
        // was cleared.
        CharSequence e = field(id).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void fieldChecksSendNothingUntilTheyPass() {
        account("ana@example.com", "secreto");
        account("bea@example.com", "secreto1");
        // The steps run through the checks in order: empty email, an address with no at sign,
        // empty password, then a seven-character password. Each one stops before sign-in.
        enter("", "secreto1");
        assertEquals(login.getString(R.string.error_field_required), error(R.id.editText8));
        enter("ana.example.com", "secreto1");
        assertEquals(login.getString(R.string.error_invalid_email), error(R.id.editText8));
        enter("ana@example.com", "");
        assertNull(error(R.id.editText8));
        assertEquals(login.getString(R.string.error_invalid_password), error(R.id.textView185));
        // An account with this seven-character password exists. So the null current user shows
        // that the length check blocked sign-in, not a failed sign-in. The eight-character
        // password below gets through.
        enter("ana@example.com", "secreto");
        assertEquals(login.getString(R.string.error_invalid_password), error(R.id.textView185));
        assertNull(auth().getCurrentUser());
        enter("bea@example.com", "secreto1");
        assertNull(error(R.id.textView185));
        assertNotNull(auth().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsErrorAndReenablesButtons() {
        account("ana@example.com", "secreto123");
        enter("ana@example.com", "secreto124");
        assertEquals(login.getString(R.string.error_incorrect_password), error(R.id.textView185));
        assertNull(auth().getCurrentUser());
        // A failed sign-in must leave the email button and both other sign-in buttons clickable
        // again.
        for (int id : new int[]{R.id.loginButton, R.id.login_button, R.id.sign_in_button}) {
            assertTrue(login.findViewById(id).isEnabled());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensMainWithStoredName() {
        String uid = account("ana@example.com", "secreto123");
        Usuario ana = new Usuario("Ana", "", "", "", "", "ana@example.com", "password");
        // Stores a profile at the path the app reads, keyed by the uid, before logging in, so the
        // header shows its name.
        FirebaseDatabase.getInstance().getReference("user_info")
                .updateChildren(Collections.singletonMap("/user_info_reg/" + uid, ana.toMap()));
        enter("ana@example.com", "secreto123");
        MainActivity main = toMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView header = nav.getHeaderView(0).findViewById(R.id.userText);
        assertEquals("Ana", header.getText().toString());
    }

    @Test
    public void firstLoginWritesPasswordRecord() {
        account("ana@example.com", "secreto123");
        enter("ana@example.com", "secreto123");
        MainActivity main = toMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Bienvenido", ((TextView) nav.getHeaderView(0).findViewById(R.id.userText)).getText().toString());
        assertEquals("ana@example.com", main.getIntent().getStringExtra("email"));
        // With no profile stored beforehand, the first login writes one with the default name and
        // the account type password.
        Usuario u = TestSupport.storedRecord();
        assertEquals("password", u.tipo_cuenta);
        assertEquals("Bienvenido", u.nombre);
        assertEquals("ana@example.com", u.email);
    }

    @Test
    public void guestLoginWritesGuestRecordAndOpensMain() {
        login.findViewById(R.id.invitadoTextView).performClick();
        TestSupport.idle();
        toMain();
        Usuario u = TestSupport.storedRecord();
        assertEquals("guest", u.tipo_cuenta);
        assertEquals("Usuario Invitado", u.nombre);
    }

    @Test
    public void salirSignsOutPasswordAndGuestAccounts() throws Exception {
        // Runs the same sign-out check for a password account and then for a guest. The guest pass
        // calls setUp again to get a fresh login screen.
        for (boolean guest : new boolean[]{false, true}) {
            if (guest) {
                setUp();
                login.findViewById(R.id.invitadoTextView).performClick();
                TestSupport.idle();
            } else {
                account("ana@example.com", "secreto123");
                enter("ana@example.com", "secreto123");
            }
            MainActivity main = toMain();
            GlobalAux g = GlobalAux.getInstance();
            assertEquals(guest ? "guest" : "password", g.getTipoCuenta());
            NavigationView nav = main.findViewById(R.id.nav_view);
            main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_salir));
            TestSupport.idle();
            assertNull(auth().getCurrentUser());
            TestSupport.startNext(main, LoginFinalActivity.class);
            // Signing out must reset every GlobalAux value to an empty string, not to null.
            for (String s : new String[]{g.getNombreUrl(), g.getEmailUrl(), g.getTipoCuenta(), g.getGoogleNombre(),
                    g.getGoogleUrl(), g.getFacebokNombre(), g.getFacebookUrl()}) {
                assertEquals("", s);
            }
        }
    }
}
