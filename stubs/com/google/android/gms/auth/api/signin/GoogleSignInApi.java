// Stand-in for play-services-auth's GoogleSignInApi: the sign-in screen is answered by a result Intent
// whose extras carry the account (keys on GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;


public class GoogleSignInApi {

    /** Action of the Intent returned by getSignInIntent (the provider's sign-in screen). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Success when data carries at least the "id" and "email" extras. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null);
        }
        String id = data.getStringExtra(GoogleSignInAccount.EXTRA_ID);
        String email = data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
        if (id == null || email == null) {
            return new GoogleSignInResult(null);
        }
        String name = data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME);
        String photo = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
        // An id token is always filled in here, and a missing email is treated as failure. The
        // real API gives an id token only when requestIdToken was set, and an email only after
        // requestEmail.
        return new GoogleSignInResult(new GoogleSignInAccount(id, email, name, photo, FirebaseAuth.providerToken(id, email, name, photo)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(ResultCallback<? super Status> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new Status(CommonStatusCodes.SUCCESS)));
            }
        };
    }
}
