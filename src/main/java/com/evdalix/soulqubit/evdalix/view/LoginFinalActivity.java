/*
 * Runs the sign-in screen, offering email and password, Google, Facebook and anonymous guest
 * sign-in, all through the FirebaseAuth instance stored in MainApplication. Each login path shows
 * the progress bar and disables the three login buttons, then restores them when its Firebase task
 * or provider callback ends. Navigation does not happen in those callbacks. The auth state
 * listener, attached between onStart and onStop, sees the signed-in user and passes it to
 * getUserInfo, which loads or creates the user's record and then calls gotoMain. Provider profile
 * values travel between these steps through the GlobalAux singleton.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.events.UserInfoEvent;
import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.evdalix.soulqubit.evdalix.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFinalActivity extends AppCompatActivity {

    /**
     * Request code given to startActivityForResult for the Google sign-in intent; onActivityResult
     * parses a Google result only when the returned code equals it.
     */
    private static final int RC_SIGN_IN = 1;
    private static final String TAG = "Login:";

    /**
     * Taken from MainApplication in iniFirebase. onStart attaches it to FirebaseAuth and onStop
     * detaches it, so auth changes reach this screen only while it is started.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    private TextView signUpTextView;
    private TextView invitadoTextView;
    private EditText mEmailView;
    private EditText mPasswordView;
    private Button loginButton;
    private ImageView bgImageView;
    private SignInButton mGooglebtn;


    /**
     * Spinner shown while a sign-in is in flight and hidden again on each completion path of that
     * sign-in.
     */
    private ProgressBar _progressBar;

    /**
     * Written only by the auth state listener and read by openSplashScreen.
     */
    private boolean isLogged = false;

    /**
     * Facebook SDK button; initFacebook sets its read permissions and registers its callback.
     */
    LoginButton loginButtonFacebook;


    /**
     * The order matters: initUI must find the views before initDataBindings and initActions use
     * them, and iniFirebase must store FirebaseAuth before any sign-in reads it through getmAuth.
     * mGooglebtn stays null until initGoogle runs last, but the Facebook callbacks that touch it
     * only run after a user action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_2);
        initUI();
        initDataBindings();
        initActions();
        iniFirebase();
        openSplashScreen();
        initFacebook();
        initGoogle();
    }

    /**
     * Looks up the views and styles the two clickable text labels; the other init methods depend
     * on the fields it fills.
     */
    private void initUI() {
        signUpTextView = findViewById(R.id.registroText);
        mEmailView = findViewById(R.id.editText8);
        mPasswordView = findViewById(R.id.textView185);
        loginButton = findViewById(R.id.loginButton);
        bgImageView = findViewById(R.id.bgImageView);


        invitadoTextView = findViewById(R.id.invitadoTextView);
        // Html.fromHtml renders the label underlined and in white, so it reads as a link over the
        // background image.
        signUpTextView.setText(Html.fromHtml("<u><font color=\"#FFFFFF\">" +
                "Registro" + "</font></u>"));

        // Only the word after the prefix is underlined and bold, but the whole label responds to
        // clicks as the guest button.
        invitadoTextView.setText(Html.fromHtml(
                "<font color=\"#FFFFFF\">" + "Entrar como: " + "</font>" +
                        "<u><strong>" + "<font color=\"#FFFFFF\">" + "Invitado" + "</font>" + "</strong></u>"));

        _progressBar = findViewById(R.id.progressBar);
        // SRC_IN tints the spinner's indeterminate drawable with colorPrimary, keeping its shape
        // and replacing its colour.
        _progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);


    }

    /**
     * Loads the background drawable into bgImageView through Utils; bgImageView must already be
     * set by initUI.
     */
    private void initDataBindings() {
        Utils.setImageToImageView(getApplicationContext(), bgImageView, R.drawable.fondo);
    }


    /**
     * Wires the three non-provider actions. The Google and Facebook buttons get their listeners in
     * initGoogle and initFacebook.
     */
    private void initActions() {

        signUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the registration screen on top of this one without finishing it.
                Intent intent = new Intent(LoginFinalActivity.this, RegistroEmailFinalActivity.class);
                startActivity(intent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first; attemptLogin may return without any network call.
                attemptLogin();
            }
        });

        invitadoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts anonymous sign-in, the path used for guest access.
                getAnonimus();
            }
        });

    }


    /**
     * Stores the FirebaseAuth and FirebaseDatabase instances in MainApplication, where every later
     * sign-in and database write reads them. It also registers the state listener that turns a
     * sign-in into navigation.
     */
    private void iniFirebase() {
        MainApplication.getInstance().setmAuth(FirebaseAuth.getInstance());

        MainApplication.getInstance().setDatabaseFirebase(FirebaseDatabase.getInstance());

        MainApplication.getInstance().setFirebaseStateListener(new MainApplication.FirebaseStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                // The callback fires for both sign-in and sign-out, so the current user decides
                // the branch; a non-null user starts the profile lookup that ends in gotoMain.
                FirebaseUser users = firebaseAuth.getCurrentUser();

                if (users != null) {
                    // User is signed in
                    isLogged = true;

                    System.out.println("onAuthStateChanged:signed_in:" + users.getUid());
                    getUserInfo(users);

                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                    isLogged = false;

                }

            }
        });

        // Read back only after the state listener has been set on MainApplication, so onStart has
        // a listener to add.
        mAuthListener = MainApplication.getInstance().getmAuthListener();

    }


    /**
     * Creates the CallbackManager, stores it in MainApplication and registers it on the
     * LoginButton. onActivityResult forwards every activity result to that same manager, which is
     * how the Facebook login result reaches the callback below.
     */
    private void initFacebook() {
        MainApplication.getInstance().setCallbackManagerFacebook(CallbackManager.Factory.create());
        loginButtonFacebook = findViewById(R.id.login_button);
        // The email permission matters because the Graph callback reads the email field. Without
        // it, getString("email") throws and none of the profile values are stored.
        List<String> permissions = Arrays.asList("email", "public_profile");
        loginButtonFacebook.setReadPermissions(permissions);
        loginButtonFacebook.registerCallback(MainApplication.getInstance().getCallbackManagerFacebook(),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // Locks the UI first, then starts two independent asynchronous steps: the
                        // Graph profile request and the Firebase credential sign-in.
                        if (_progressBar != null) {
                            _progressBar.setVisibility(View.VISIBLE);
                        }

                        loginButton.setEnabled(false);
                        loginButtonFacebook.setEnabled(false);
                        mGooglebtn.setEnabled(false);

                        // The Facebook user id is stored at once from the access token, before the
                        // Graph request returns.
                        GlobalAux.getInstance().setFbid(loginResult.getAccessToken().getUserId());

                        GraphRequest graphRequest = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // get and getString both throw JSONException for a
                                            // missing key. Because all three reads come before any
                                            // setter, a profile without an email leaves the email,
                                            // name and picture URL in GlobalAux unchanged.
                                            String facebookId = (String) object.get("id");

                                            String facebookName = (String) object.get("name");
                                            String facebookEmail = object.getString("email");

                                            GlobalAux.getInstance().setEmailUrl(facebookEmail);
                                            GlobalAux.getInstance().setFacebokNombre(facebookName);


                                            // Builds the large profile picture address from the
                                            // Graph picture endpoint and the user's id, without
                                            // making another request.
                                            String facebookMediumImageUrl = "https://graph.facebook.com/" + facebookId + "/picture?type=large";
                                            GlobalAux.getInstance().setFacebookUrl(facebookMediumImageUrl);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        // The fields parameter limits the Graph response to the listed profile
                        // fields; the callback reads id, name and email from them.
                        Bundle bundle = new Bundle();
                        bundle.putString("fields", "id,name,email,link,birthday,picture");
                        graphRequest.setParameters(bundle);
                        graphRequest.executeAsync();

                        Log.d(TAG, "facebook:onSuccess:" + loginResult + "facebook id:" + GlobalAux.getInstance().getFbid());
                        // Called without waiting for the Graph callback, so the Firebase sign-in,
                        // and the auth listener it triggers, can finish before the Facebook name
                        // and picture URL are in GlobalAux.
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {

                        // Cancel and error only hide the spinner. The buttons are disabled only in
                        // onSuccess, so these paths have no lock to release.
                        if (_progressBar != null) {

                            _progressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {

                        if (_progressBar != null) {
                            _progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds the Google sign-in client, stores it in MainApplication for signIn, and wires the
     * Google button to lock the UI and launch the sign-in intent. The ID token is requested with
     * the web client id because firebaseAuthWithGoogle needs it to build the Firebase credential.
     */
    private void initGoogle() {

        mGooglebtn = findViewById(R.id.sign_in_button);
        mGooglebtn.setSize(SignInButton.SIZE_STANDARD);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();


        // enableAutoManage ties the client's connection to this activity's lifecycle. Its failure
        // listener shows an error toast and undoes the UI lock the Google button set.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                        Toast.makeText(LoginFinalActivity.this, "Hubo un error", Toast.LENGTH_LONG).show();

                        if (_progressBar != null) {
                            _progressBar.setVisibility(View.INVISIBLE);
                        }

                        loginButton.setEnabled(true);
                        loginButtonFacebook.setEnabled(true);
                        mGooglebtn.setEnabled(true);    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // Stored so that signIn can reach the client; this activity keeps no field for it.
        MainApplication.getInstance().setmGoogleApiClient(mGoogleApiClient);

        mGooglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Locks the UI before launching the intent. onActivityResult releases the lock
                // when the Google result fails, and firebaseAuthWithGoogle releases it on either
                // Firebase outcome.
                if (_progressBar != null) {
                    _progressBar.setVisibility(View.VISIBLE);
                }

                loginButton.setEnabled(false);
                loginButtonFacebook.setEnabled(false);
                mGooglebtn.setEnabled(false);

                signIn();

            }
        });


    }

    /**
     * Runs the Firebase email and password sign-in. Both outcomes unlock the UI, and only failure
     * touches the form. The listener is bound to this activity, so Firebase drops it once the
     * activity stops.
     */
    private void signInMail(String email, String password) {
        Log.d(TAG, "signIn:" + email);
        MainApplication.getInstance().getmAuth().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());


                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            Log.d(TAG, "signInWithEmail:failed", task.getException());

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);

                            // The same incorrect-password message is shown for every failure,
                            // whatever the exception.
                            mPasswordView.setError(getString(R.string.error_incorrect_password));
                            mPasswordView.requestFocus();
                        } else {

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);

                        }
                    }
                });
    }


    /**
     * Locks the UI and signs in anonymously. Success only unlocks it again, leaving any navigation
     * to the auth state listener.
     */
    private void getAnonimus() {

        if (_progressBar != null) {
            _progressBar.setVisibility(View.VISIBLE);
        }

        loginButton.setEnabled(false);
        loginButtonFacebook.setEnabled(false);
        mGooglebtn.setEnabled(false);

        MainApplication.getInstance().getmAuth().signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInAnonymously:success");

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);


                        } else {

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);

                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInAnonymously:failure", task.getException());
                            // The exception's string form is appended to the message, so the raw
                            // error text appears in the toast.
                            Toast.makeText(LoginFinalActivity.this, "Authentication failed. " +
                                            task.getException(),
                                    Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; the second argument is null because
     * no access token is used.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {


        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        MainApplication.getInstance().getmAuth().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");

                            // Stores the Google email, display name and photo URL for
                            // getUserInfo's google.com branch. A missing photo URL becomes an
                            // empty string, so the value stored here is never null.
                            GlobalAux.getInstance().setEmailUrl(acct.getEmail());
                            GlobalAux.getInstance().setGoogleNombre(acct.getDisplayName());
                            GlobalAux.getInstance().setGoogleUrl(acct.getPhotoUrl() != null ?
                                    acct.getPhotoUrl().toString() : "");


                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());

                            Toast.makeText(LoginFinalActivity.this, "Authentication failed." +
                                            task.getException(),
                                    Toast.LENGTH_SHORT).show();

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Launches Google's account picker with the client stored by initGoogle; the outcome returns
     * to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(MainApplication.getInstance().getmGoogleApiClient());
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager first, whatever its request code, so
        // the LoginButton's result is delivered. After that, only a result carrying RC_SIGN_IN is
        // parsed as a Google sign-in.
        MainApplication.getInstance().getCallbackManagerFacebook().onActivityResult(requestCode, resultCode, data);


        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // On failure, firebaseAuthWithGoogle is never reached, so the UI lock set by the
            // Google button is released in this branch instead.
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate whit firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);

            } else {

                Log.w(TAG, "signInWithCredential:failure");
                Toast.makeText(LoginFinalActivity.this, "Authentication failed whit google.",
                        Toast.LENGTH_SHORT).show();

                if (_progressBar != null) {
                    _progressBar.setVisibility(View.INVISIBLE);
                }

                loginButton.setEnabled(true);
                loginButtonFacebook.setEnabled(true);
                mGooglebtn.setEnabled(true);

            }
        }

    }

    /**
     * Exchanges the Facebook access token for a Firebase credential. Success records the account
     * type as facebook and unlocks the UI; failure shows a generic toast and unlocks it as well.
     */
    private void handleFacebookAccessToken(AccessToken token) {

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        MainApplication.getInstance().getmAuth().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");

                            GlobalAux.getInstance().setTipoCuenta("facebook");

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginFinalActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                            if (_progressBar != null) {
                                _progressBar.setVisibility(View.INVISIBLE);
                            }

                            loginButton.setEnabled(true);
                            loginButtonFacebook.setEnabled(true);
                            mGooglebtn.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * Walks every provider entry of the signed-in user. For each entry it recognises, it sets the
     * account type, loads the stored record through UserInfoEvent and calls gotoMain from the load
     * callback, creating the record first with createUserInfo when none exists. Entries matching
     * no case are skipped. A user with several matching entries starts one load, and one gotoMain,
     * per entry.
     */
    public void getUserInfo(FirebaseUser user) {

        if (user != null) {
            for (UserInfo profile : user.getProviderData()) {
                // Id of the provider (ex: google.com)
                String providerId = profile.getProviderId();

                String email = profile.getEmail();

                Log.d(TAG, "Perfil info: " + " Proveedor: " + providerId + " email " + email);

                // The id is lower-cased before matching, so the case labels must stay lower case.
                switch (providerId.toLowerCase()) {
                    // The firebase entry counts as a guest only when it carries no email; with an
                    // email this case does nothing.
                    case "firebase":
                        if (email == null || email.isEmpty()) {
                            GlobalAux.getInstance().setTipoCuenta("guest");
                            new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                                @Override
                                public void onDataLoaded(Usuario user) {


                                    // A NullPointerException inside this block is caught and
                                    // ignored, so gotoMain below still runs with whatever values
                                    // were set before it.
                                    try {
                                        if (user == null) {

                                            // A guest with no stored record gets one with an empty
                                            // image, a fixed name and email, and account type
                                            // guest.
                                            createUserInfo("", "Usuario Invitado", "invitado@invitado.com", "guest");


                                        } else if (user != null) {
                                            GlobalAux.getInstance().setNombreUrl(user.getNombre());

                                            GlobalAux.getInstance().setEmailUrl(user.getImag_url());
                                            GlobalAux.getInstance().setEmailUser(user.getEmail());
                                        }

                                    } catch (NullPointerException npe) {

                                    }

                                    // Guest navigation always passes the fixed guest name and
                                    // email and an empty image, not the loaded record's values.
                                    gotoMain("Usuario Invitado", "invitado@invitado.com", "");
                                }
                            });
                        }

                        break;

                    case "facebook.com":

                        GlobalAux.getInstance().setTipoCuenta("facebook");

                        new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                            @Override
                            public void onDataLoaded(Usuario user) {


                                try {
                                    if (user == null) {

                                        // Builds the record from the Facebook picture URL, name
                                        // and email stored in GlobalAux. If the URL or name getter
                                        // returns null, isEmpty throws, the catch swallows it and
                                        // no record is written.
                                        createUserInfo(GlobalAux.getInstance().getFacebookUrl().isEmpty() ?
                                                "" : GlobalAux.getInstance().getFacebookUrl(),

                                                GlobalAux.getInstance().getFacebokNombre().isEmpty() ?
                                                        "" : GlobalAux.getInstance().getFacebokNombre(),

                                                GlobalAux.getInstance().getEmailUrl(), "facebook");


                                    } else if (user != null) {
                                        GlobalAux.getInstance().setNombreUrl(user.getNombre());

                                        GlobalAux.getInstance().setEmailUrl(user.getImag_url());
                                        GlobalAux.getInstance().setEmailUser(user.getEmail());
                                    }
                                } catch (NullPointerException npe) {

                                }


                                // The email comes from getEmailUser, which this branch sets only
                                // when a stored record exists.
                                gotoMain(GlobalAux.getInstance().getFacebokNombre(),
                                        GlobalAux.getInstance().getEmailUser(),
                                        GlobalAux.getInstance().getFacebookUrl());
                            }
                        });


                        break;

                    case "google.com":

                        // Marks the account type before the asynchronous load, so it is set even
                        // if the load callback never fires.
                        GlobalAux.getInstance().setTipoCuenta("google");


                        new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                            @Override
                            public void onDataLoaded(Usuario user) {

                                try {
                                    if (user == null) {
                                        // Same pattern as the Facebook branch, reading the Google
                                        // values that firebaseAuthWithGoogle stored.
                                        createUserInfo(GlobalAux.getInstance().getGoogleUrl().isEmpty() ?
                                                "" : GlobalAux.getInstance().getGoogleUrl(),

                                                GlobalAux.getInstance().getGoogleNombre().isEmpty() ?
                                                        "" : GlobalAux.getInstance().getGoogleNombre(),

                                                GlobalAux.getInstance().getEmailUrl(), "google");

                                    } else if (user != null) {
                                        GlobalAux.getInstance().setNombreUrl(user.getNombre());

                                        GlobalAux.getInstance().setEmailUrl(user.getImag_url());
                                        GlobalAux.getInstance().setEmailUser(user.getEmail());
                                    }

                                } catch (NullPointerException npe) {

                                }

                                gotoMain(GlobalAux.getInstance().getGoogleNombre(),
                                        GlobalAux.getInstance().getEmailUser(),
                                        GlobalAux.getInstance().getGoogleUrl());


                            }
                        });


                        break;
                    // Email and password accounts are handled only when the entry carries an
                    // email.
                    case "password":

                        if (profile.getEmail() != null) {

                            GlobalAux.getInstance().setTipoCuenta("password");

                            new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                                @Override
                                public void onDataLoaded(Usuario user) {


                                    try {
                                        if (user == null) {

                                            // Unlike the other branches, this path also fills
                                            // GlobalAux with the values it writes, so gotoMain
                                            // below receives them.
                                            createUserInfo("", "Bienvenido", profile.getEmail(), "password");
                                            GlobalAux.getInstance().setNombreUrl("Bienvenido");
                                            GlobalAux.getInstance().setEmailUrl("");
                                            GlobalAux.getInstance().setEmailUser(profile.getEmail());


                                        } else if (user != null) {
                                            GlobalAux.getInstance().setNombreUrl(user.getNombre());

                                            GlobalAux.getInstance().setEmailUrl(user.getImag_url());
                                            GlobalAux.getInstance().setEmailUser(user.getEmail());
                                        }

                                    } catch (NullPointerException npe) {

                                    }

                                    // Passes name, email and image, in that order, all read from
                                    // GlobalAux after the branch above filled it.
                                    gotoMain(GlobalAux.getInstance().getNombreUrl(), GlobalAux.getInstance().getEmailUser(), GlobalAux.getInstance().getEmailUrl());
                                }
                            });
                        }
                        break;
                }
            }
        }
    }


    /**
     * Writes a Usuario record for the current Firebase user. It needs a signed-in user, because
     * getCurrentUser() is dereferenced. It is called only from getUserInfo's load callbacks, which
     * run after the listener saw a non-null user.
     */
    private void createUserInfo(String image, String nombre, String email, String cuenta) {

        DatabaseReference mDatabase = MainApplication.getInstance().getDatabaseFirebase().getReference("user_info");

        String userId = MainApplication.getInstance().getmAuth().getCurrentUser().getUid();

        Usuario user = new Usuario(nombre, image, "", "", "", email, cuenta);

        Map<String, Object> postValues = user.toMap();
        Map<String, Object> childUpdates = new HashMap<>();
        // The key is the path below user_info, for example uid abc gives /user_info_reg/abc.
        // updateChildren replaces only that node and leaves other children untouched.
        childUpdates.put("/user_info_reg" + "/" + userId, postValues);//actualizacion

        mDatabase.updateChildren(childUpdates);

    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            // Checks run in order and each failure returns at once, so at most one field shows an
            // error.
            mEmailView.setError(getString(R.string.error_field_required));
            mEmailView.requestFocus();
            return;
        } else if (!isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
            return;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            // An empty password gets the same message as a short one.
            mPasswordView.setError(getString(R.string.error_invalid_password));
            mPasswordView.requestFocus();
            return;
        } else if (!isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            mPasswordView.requestFocus();

            return;
        }


        // The UI lock is applied only after every check passes, so a rejected form leaves the
        // buttons enabled.
        if (_progressBar != null) {
            _progressBar.setVisibility(View.VISIBLE);
        }

        loginButton.setEnabled(false);
        loginButtonFacebook.setEnabled(false);
        mGooglebtn.setEnabled(false);

        signInMail(mEmailView.getText().toString(), mPasswordView.getText().toString());

    }

    private boolean isEmailValid(String email) {
        // Only looks for an @ anywhere in the text: a@b passes and ab fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Requires at least 8 characters: a 7-character password fails and an 8-character one
        // passes.
        return password.length() > 7;
    }


    /**
     * finish() only marks this activity to close once control returns to the framework, so the
     * intent below is still built and started. The second parameter carries the email and is sent
     * under the email extra.
     */
    private void gotoMain(String nombre, String clave, String imag) {
        this.finish();
        Intent intent = new Intent(this, MainActivity.class);

        // Set before MainActivity starts, so the flag is already true when that screen reads
        // GlobalAux.
        GlobalAux.getInstance().setLoggin(true);

        intent.putExtra("usuario", nombre);
        intent.putExtra("email", clave);
        intent.putExtra("imag", imag);

        startActivity(intent);

    }


    /**
     * Starts the splash screen on top of this one unless isLogged is already true; isLogged is
     * changed only by the auth state listener attached in onStart.
     */
    private void openSplashScreen() {

        if (isLogged == true) {
            //NOTHING
        } else {
            Intent sp = new Intent(this, SplashScreenFinalActivity.class);
            startActivity(sp);

        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // FirebaseAuth calls a newly added listener with the current state, so an already
        // signed-in user is sent on to getUserInfo without any interaction.
        MainApplication.getInstance().getmAuth().addAuthStateListener(mAuthListener);


    }

    @Override
    public void onStop() {
        super.onStop();


        if (mAuthListener != null) {
            // Detaching stops navigation from firing while another activity, such as the splash
            // screen or the Google picker, covers this one. Re-adding in onStart reports the
            // current state again.
            MainApplication.getInstance().getmAuth().removeAuthStateListener(mAuthListener);
        }

    }

    /**
     * Overriding without calling super makes Back do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //DO NOTHING
    }
}
