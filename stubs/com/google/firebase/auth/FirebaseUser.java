// Stand-in for the Firebase Auth SDK: an in-memory account with its provider entries.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final String uid;
    String email;
    String password;                                  // only for email/password accounts
    final List<Entry> providers = new ArrayList<>();  // "password", "google.com", "facebook.com"

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        // The name, and the photo below, come from the first linked provider entry that has one;
        // in the SDK the account keeps its own name and photo, changed through updateProfile,
        // apart from its provider entries.
        for (Entry e : providers) {
            if (e.name != null) return e.name;
        }
        return null;
    }

    @Override
    public Uri getPhotoUrl() {
        for (Entry e : providers) {
            if (e.photo != null) return e.getPhotoUrl();
        }
        return null;
    }

    public boolean isAnonymous() {
        return providers.isEmpty();
    }

    /** The "firebase" entry first, then one entry per linked provider. */
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(new Entry("firebase", uid, email, getDisplayName(), photoString()));
        data.addAll(providers);
        return data;
    }

    private String photoString() {
        Uri photo = getPhotoUrl();
        return photo == null ? null : photo.toString();
    }

    static class Entry implements UserInfo {
        final String providerId;
        final String uid;
        String email;
        String name;
        String photo;

        Entry(String providerId, String uid, String email, String name, String photo) {
            this.providerId = providerId;
            this.uid = uid;
            this.email = email;
            this.name = name;
            this.photo = photo;
        }

        @Override
        public String getProviderId() {
            return providerId;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Uri getPhotoUrl() {
            return photo == null ? null : Uri.parse(photo);
        }
    }
}
