/*
 * Robolectric tests for the email registration screen, reached as a user would reach it. setUp
 * starts the login screen, clicks its registration link, opens the RegistroEmailFinalActivity it
 * started and stops login as covered. Each test fills the three fields through register(), which
 * clicks register and idles, then checks field errors, the Firebase user, the next started
 * activity or the stored Usuario record. The static email and phone validators are also checked
 * directly.
 */
package com.evdalix.soulqubit.evdalix;

import android.widget.EditText;

import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.evdalix.soulqubit.evdalix.view.RegistroEmailFinalActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistroTest {
    /**
     * Built in setUp; every test acts on this screen.
     */
    private RegistroEmailFinalActivity reg;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ActivityController<LoginFinalActivity> login = Robolectric.buildActivity(LoginFinalActivity.class).setup();
        TestSupport.idle();
        // The splash intent is taken off the queue first so that the registration intent is the
        // next one started, which startNext then opens.
        shadowOf(login.get()).getNextStartedActivity(); // the splash screen
        login.get().findViewById(R.id.registroText).performClick();
        reg = TestSupport.startNext(login.get(), RegistroEmailFinalActivity.class);
        login.pause().stop(); // covered by the registration screen
        TestSupport.idle();
    }

    /**
     * editText5 holds the email, editText11 the password and passTextAux its confirmation, as the
     * error checks show.
     */
    private void register(String email, String pass, String again) {
        ((EditText) reg.findViewById(R.id.editText5)).setText(email);
        ((EditText) reg.findViewById(R.id.editText11)).setText(pass);
        ((EditText) reg.findViewById(R.id.passTextAux)).setText(again);
        reg.findViewById(R.id.registerButton).performClick();
        TestSupport.idle();
    }

    private String error(int id) {
        // Gives null when the field has no error, so tests can compare directly with null.
        CharSequence e = ((EditText) reg.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void fieldChecksShowTheirMessages() {
        // Each case breaks one rule: no @ in the email, an empty password, 7 characters where 8
        // are needed, and a mismatched confirmation. Each error lands on the field that failed,
        // and no user is created and nothing is started.
        register("ana.example.com", "secreto1", "secreto1");
        assertEquals("El E-mail es invalido.", error(R.id.editText5));
        register("ana@example.com", "", "");
        assertEquals("La contraseña no puede ir vacia.", error(R.id.editText11));
        register("ana@example.com", "secreto", "secreto");
        assertEquals("La contraseña no debe ser menor a 8 caracteres.", error(R.id.editText11));
        register("ana@example.com", "secreto1", "secreto2");
        assertEquals("Las contraseñas no coinciden.", error(R.id.passTextAux));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void takenEmailShowsRegistrationError() {
        // The account is created and then signed out first, so the second registration with the
        // same email fails. The error appears on the email field and the button is enabled again.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@example.com", "secreto123");
        FirebaseAuth.getInstance().signOut();
        TestSupport.idle();
        register("ana@example.com", "secreto99", "secreto99");
        assertEquals("Hubo un error en el Registro...", error(R.id.editText5));
        assertTrue(reg.findViewById(R.id.registerButton).isEnabled());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void newEmailCreatesAccountRecordAndOpensMain() {
        // A valid registration signs in, starts MainActivity and finishes this screen; after
        // idling, the stored record holds tipo_cuenta "0" and the default name "Bienvenido".
        register("bea@example.com", "secreto99", "secreto99");
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        TestSupport.startNext(reg, MainActivity.class);
        assertTrue(reg.isFinishing());
        TestSupport.idle();
        Usuario u = TestSupport.storedRecord();
        assertEquals("0", u.tipo_cuenta);
        assertEquals("Bienvenido", u.nombre);
        assertEquals("bea@example.com", u.email);
    }

    @Test
    public void yaRegistradoFinishesTheScreen() {
        // loginButton finishes this screen, returning to the login screen under it.
        reg.findViewById(R.id.loginButton).performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void helpButtonShowsToast() {
        reg.findViewById(R.id.helpButton).performClick();
        TestSupport.idle();
        assertEquals("Clicked Need Help?", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailAndPhoneRules() {
        // An address needs a local part, @ and a domain, and empty is rejected. A number with a
        // leading + and spaces passes, while letters and empty text fail.
        assertTrue(RegistroEmailFinalActivity.isValidEmail("ana@example.com"));
        assertFalse(RegistroEmailFinalActivity.isValidEmail("ana@"));
        assertFalse(RegistroEmailFinalActivity.isValidEmail("ana.example.com"));
        assertFalse(RegistroEmailFinalActivity.isValidEmail(""));
        assertTrue(RegistroEmailFinalActivity.isValidPhoneNo("+52 55 1234 5678"));
        assertFalse(RegistroEmailFinalActivity.isValidPhoneNo("llámame"));
        assertFalse(RegistroEmailFinalActivity.isValidPhoneNo(""));
    }
}
