// Stand-in for the Firebase Auth SDK: builds Google credentials.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    /** The id token carries the profile; the access token is used only when there is no id token. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Only one token is kept here, while the SDK's Google credential holds both the id token
        // and the access token.
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
