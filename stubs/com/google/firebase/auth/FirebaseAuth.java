// Stand-in for the Firebase Auth SDK: in-memory accounts, for running under Robolectric.
// Provider tokens are JWT-shaped; the base64url payload JSON gives "sub", "email", "name", "picture".
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<FirebaseUser> users = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Tests: drops the instance with all its accounts and listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The SDK rejects a null or empty email at once and a malformed one with an error. This stub
     * accepts any email, including null.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (findByEmail(email) != null) {
            return failed("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
        }
        if (password == null || password.length() < 6) {
            return failed("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.");
        }
        FirebaseUser user = newUser(email);
        user.password = password;
        user.providers.add(new FirebaseUser.Entry("password", email, email, null, null));
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null || user.password == null) {
            return failed("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        }
        if (!user.password.equals(password)) {
            return failed("ERROR_WRONG_PASSWORD", "The password is invalid.");
        }
        return signedIn(user);
    }

    public Task<AuthResult> signInAnonymously() {
        return signedIn(newUser(null));
    }

    /** The same provider user id ("sub", or the whole token without one) always gives the same user. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Unlike the SDK, which has the Firebase server verify the credential, nothing checks the
        // signature or issuer here. Any three-part token whose middle part decodes to a JSON
        // object is accepted.
        JsonObject claims = decode(credential.token);
        if (claims == null) {
            return failed("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed.");
        }
        String providerId = credential.getProvider();
        String sub = claim(claims, "sub");
        String providerUid = sub != null ? sub : credential.token;
        String email = claim(claims, "email");
        FirebaseUser.Entry entry = null;
        FirebaseUser user = null;
        for (FirebaseUser u : users) {
            for (FirebaseUser.Entry e : u.providers) {
                if (e.providerId.equals(providerId) && e.uid.equals(providerUid)) {
                    user = u;
                    entry = e;
                }
            }
        }
        if (user == null) {
            user = newUser(email);
            entry = new FirebaseUser.Entry(providerId, providerUid, null, null, null);
            user.providers.add(entry);
        }
        // The profile is refreshed from the token on every sign-in.
        entry.email = email;
        entry.name = claim(claims, "name");
        entry.photo = claim(claims, "picture");
        return signedIn(user);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        // The first call is skipped if the listener was removed before it runs.
        main.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List<AuthStateListener> registered = new ArrayList<>(listeners);
        main.post(() -> {
            // Only listeners still registered when this runs, once per registration.
            List<AuthStateListener> live = new ArrayList<>(listeners);
            for (AuthStateListener l : registered) {
                if (live.remove(l)) l.onAuthStateChanged(this);
            }
        });
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        // The Task is already complete when returned, and currentUser is set at once. The SDK
        // completes the Task only after a server round trip.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(() -> user);
        notifyListeners();
        return source.getTask();
    }

    private static Task<AuthResult> failed(String code, String message) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // This is always a plain FirebaseAuthException carrying the code. The SDK throws
        // subclasses such as FirebaseAuthWeakPasswordException or
        // FirebaseAuthUserCollisionException, so code that catches those never matches here.
        source.setException(new FirebaseAuthException(code, message));
        return source.getTask();
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser u : users) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private FirebaseUser newUser(String email) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(chars.charAt(random.nextInt(chars.length())));
        FirebaseUser user = new FirebaseUser(uid.toString(), email);
        users.add(user);
        return user;
    }

    /** For the provider stand-ins: a token in the shape decode reads, base64url("{}").base64url(claims)."stub". */
    public static String providerToken(String sub, String email, String name, String picture) {
        JsonObject claims = new JsonObject();
        String[][] pairs = {{"sub", sub}, {"email", email}, {"name", name}, {"picture", picture}};
        for (String[] p : pairs) {
            if (p[1] != null) {
                claims.addProperty(p[0], p[1]);
            }
        }
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        return enc.encodeToString("{}".getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".stub";
    }

    /** Payload of a header.payload.signature token, or null when it does not decode to a JSON object. */
    private static JsonObject decode(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonElement payload = JsonParser.parseString(json);
            return payload.isJsonObject() ? payload.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String claim(JsonObject claims, String name) {
        JsonElement v = claims.get(name);
        return v == null || !v.isJsonPrimitive() ? null : v.getAsString();
    }
}
