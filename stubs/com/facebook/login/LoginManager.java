// Stand-in for the Facebook SDK's LoginManager: only log-out.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The profile lives in the token, so clearing the token clears both. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
