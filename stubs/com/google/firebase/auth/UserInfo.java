// Stand-in for the Firebase Auth SDK: one identity (the Firebase account or a provider entry).
package com.google.firebase.auth;

import android.net.Uri;

/**
 * The SDK's UserInfo also declares getPhoneNumber and isEmailVerified.
 */
public interface UserInfo {
    String getProviderId();

    String getUid();

    String getDisplayName();

    String getEmail();

    Uri getPhotoUrl();
}
