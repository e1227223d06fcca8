/*
 * Application subclass that sets up process-wide services when the app starts and keeps shared
 * handles that other code stores and fetches: the FirebaseAuth, a Facebook CallbackManager, a
 * GoogleApiClient, the Firebase database and reference, and Remote Config. onCreate publishes the
 * instance through getInstance and makes an in-memory store Realm's default configuration. It also
 * builds an auth-state listener that forwards each event to whichever FirebaseStateListener was
 * last set.
 */
package com.evdalix.soulqubit.evdalix.utils;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MainApplication extends Application {
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseStateListener listener;
    private CallbackManager callbackManagerFacebook;
    private GoogleApiClient mGoogleApiClient;
    private DatabaseReference databaseFirebaseReference;
    static MainApplication _instance;
    private FirebaseDatabase databaseFirebase;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;



    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return _instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        listener = null;


        // Realm.init must run before the configuration is built. Because the store is in memory,
        // Realm data lives only while the process runs and is gone once the process ends.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("evdalix.realm")
                .inMemory()
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
        // Created here but not added to any FirebaseAuth in this class, and mAuth stays null until
        // setmAuth is called, so events reach it only after a caller registers it.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // The null check lets auth events arrive while no FirebaseStateListener is set;
                // events in that window are dropped.
                if (listener != null) {
                    listener.onAuthStateChanged(firebaseAuth);
                }
            }
        };
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate or any
        // other application code needs their classes.
        MultiDex.install(this);
    }

    public void setFirebaseStateListener(FirebaseStateListener rcvListener) {
        // Replaces the previous listener, so only one receives events; passing null stops
        // forwarding.
        listener = rcvListener;
    }

    public interface FirebaseStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public void setmAuth(FirebaseAuth mAuth) {
        this.mAuth = mAuth;
    }

    public FirebaseAuth.AuthStateListener getmAuthListener() {
        return mAuthListener;
    }

    public void setmAuthListener(FirebaseAuth.AuthStateListener mAuthListener) {
        this.mAuthListener = mAuthListener;
    }

    public CallbackManager getCallbackManagerFacebook() {
        return callbackManagerFacebook;
    }

    public void setCallbackManagerFacebook(CallbackManager callbackManagerFacebook) {
        this.callbackManagerFacebook = callbackManagerFacebook;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    public DatabaseReference getDatabaseFirebaseReference() {
        return databaseFirebaseReference;
    }

    public void setDatabaseFirebaseReference(DatabaseReference databaseFirebaseReference) {
        this.databaseFirebaseReference = databaseFirebaseReference;
    }

    public FirebaseDatabase getDatabaseFirebase() {
        return databaseFirebase;
    }

    public void setDatabaseFirebase(FirebaseDatabase databaseFirebase) {
        this.databaseFirebase = databaseFirebase;
    }

    public FirebaseRemoteConfig getmFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    public void setmFirebaseRemoteConfig(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
    }
}
