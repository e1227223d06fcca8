/*
 * Hosts the main screen after sign-in, where a side drawer and a bottom bar both drive one
 * NavController over nav_host_fragment and each pick sets a fixed toolbar title. onCreate has to
 * build the toolbar before the drawer and bottom bar, because both read the toolbar field. Account
 * state lives in the GlobalAux singleton: setupDrawer copies launch extras into it for the drawer
 * header, getUserInfo sets the account type and profile fields from Firebase provider data, and
 * onLogout branches on that type to sign out. An auth-state callback given to MainApplication
 * either sends a signed-out user to LoginFinalActivity or loads the user's stored Usuario,
 * creating the record under user_info on first sign-in.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.events.UserInfoEvent;
import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.evdalix.soulqubit.evdalix.utils.Utils;
import com.evdalix.soulqubit.evdalix.view.fragment.AcercaFragment;
import com.evdalix.soulqubit.evdalix.view.fragment.LetrasFragment;
import com.evdalix.soulqubit.evdalix.view.fragment.MusicaFragment;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the drawer's item listener (onNavigationItemSelected below), while the
 * bottom bar uses the separate anonymous listener field, so the two menus have separate handlers
 * that share the same destination ids.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        MusicaFragment.OnFragmentInteractionListener,
        LetrasFragment.OnFragmentInteractionListener,
        AcercaFragment.OnFragmentInteractionListener
{

    private static final String TAG= "MainActivity";
    /**
     * Built in setupDrawer from the nav graph with the drawer attached; onSupportNavigateUp reads
     * it, so it relies on setupDrawer having run.
     */
    private AppBarConfiguration appBarConfiguration;
    /**
     * Set in setupDrawer; setupBottomNavigation and onSupportNavigateUp look the controller up
     * again instead of reading this field.
     */
    private NavController navController;
    private DrawerLayout drawer;
    private BottomNavigationView navView;
    private Toolbar toolbar;
    /**
     * Taken from MainApplication in initFirebase, added to FirebaseAuth in onStart and removed in
     * onStop, so it is attached only while the activity is started.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Header views found in setupDrawer; they are filled there once from GlobalAux, and
     * getUserInfo updates GlobalAux later without touching them.
     */
    private TextView nav_user;
    private ImageView nav_image;

    /**
     * Each case navigates the host's controller to the destination whose id equals the menu item
     * id and sets a fixed title; returning true lets the bottom bar mark the item selected, while
     * false for any other id keeps the current selection.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_musica:
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).
                            navigate(R.id.nav_musica);
                    toolbar.setTitle("Música y Descarga");
                    return true;
                case R.id.nav_letra:
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).
                            navigate(R.id.nav_letra);
                    toolbar.setTitle("Letras de Canciones");
                    return true;
                case R.id.nav_acerca:
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).
                            navigate(R.id.nav_acerca);
                    toolbar.setTitle("Acerca");
                    return true;
                case R.id.nav_lugares:
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).
                            navigate(R.id.nav_lugares);
                    toolbar.setTitle("Lugares - Palenques y Ferias");
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setupDrawer passes toolbar to the drawer toggle and setupBottomNavigation sets its
        // title, so setupToolbar has to run first or both would dereference a null field.
        setupToolbar();
        setupDrawer();
        setupBottomNavigation();
        // initFirebase only sets the callback and reads the listener; the listener is attached to
        // FirebaseAuth later, in onStart.
        initFirebase();
    }

    /**
     * Gives MainApplication the callback for auth changes, then keeps the listener MainApplication
     * exposes so onStart and onStop can add and remove it.
     */
    private void initFirebase(){
        // Validando Cuenta en Firebase

        MainApplication.getInstance().setFirebaseStateListener(new MainApplication.FirebaseStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // A null user goes to the login screen; a signed-in user is looked up only when
                // GlobalAux already holds an account type, so a null type skips getUserInfo
                // entirely.
                if (user == null) {
                    goLogin();
                } else if (user != null && GlobalAux.getInstance().getTipoCuenta() !=null) {
                    //Obtener info de los usuario Segun el Proveedor Usado para ingresar a Firebase
                    getUserInfo(user);
                }
            }
        });
        mAuthListener = MainApplication.getInstance().getmAuthListener();
    }

    /**
     * Picks the sign-out path from the account type stored in GlobalAux; with no current Firebase
     * user, or a type other than the four checked, nothing happens. The method itself does not
     * navigate: the only route to the login screen here is goLogin in the auth-state callback,
     * taken when the current user is null.
     */
    public void onLogout(){

        if(MainApplication.getInstance().getmAuth().getCurrentUser()!=null){
            if("password".equals(GlobalAux.getInstance().getTipoCuenta())) {
                // Salir desde cuenta de correo
                MainApplication.getInstance().getmAuth().signOut();
            }else if("facebook".equals(GlobalAux.getInstance().getTipoCuenta())){
                //Salir de Facebook
                AccessToken token = AccessToken.getCurrentAccessToken();
                // With no Facebook token, or an expired one, the method returns here and neither
                // LoginManager nor Firebase is signed out.
                if (token == null || token.isExpired()) {
                    return;
                }else{
                    LoginManager.getInstance().logOut();
                    if(MainApplication.getInstance().getmAuth().getCurrentUser()!=null){
                        MainApplication.getInstance().getmAuth().signOut();
                    }
                }
            }else if("google".equals(GlobalAux.getInstance().getTipoCuenta())){
                // Salir de Google
                if (MainApplication.getInstance().getmGoogleApiClient() != null) {
                    // For Google, Firebase is signed out inside logoutGoogle rather than here, so
                    // both sign-outs wait for the client to connect; with no client neither
                    // happens.
                    logoutGoogle();
                }
            }else if("guest".equals(GlobalAux.getInstance().getTipoCuenta())) {
                // Salir de la cuenta de invitado
                MainApplication.getInstance().getmAuth().signOut();
            }
        }
    }

    /**
     * Both sign-outs run inside onConnected, so they wait until the Google client reports a
     * connection. Firebase is signed out first, then the Google account, and the Google step only
     * runs while the client is still connected. The callback then takes itself off the client.
     */
    public void logoutGoogle(){
        // connect() returns before the connection exists, which is why the work sits in the
        // callback registered next; GoogleApiClient calls onConnected at once for a callback
        // registered on an already connected client.
        MainApplication.getInstance().getmGoogleApiClient().connect();
        MainApplication.getInstance().getmGoogleApiClient().registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Google Sign out desde otro activity
                if(MainApplication.getInstance().getmAuth().getCurrentUser()!=null) {
                    MainApplication.getInstance().getmAuth().signOut();
                }
                if (MainApplication.getInstance().getmGoogleApiClient().isConnected()) {
                    Auth.GoogleSignInApi.signOut(MainApplication.getInstance().getmGoogleApiClient()).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            status.isSuccess();
                        }
                    });
                }
                // Without this, every later reconnection of the shared client would run the
                // sign-outs again.
                MainApplication.getInstance().getmGoogleApiClient().unregisterConnectionCallbacks(this);
            }

            @Override
            public void onConnectionSuspended(int i) {
                // Only logs; the callback stays registered, so the sign-outs run when the client
                // connects again.
                Log.d(TAG, "Google API Client Connection Suspended");
            }
        });
    }

    /**
     * Clears each cached profile field and the account type to empty strings, marks the app as
     * logged out and replaces this activity with LoginFinalActivity. With the type empty, the
     * switches in setupDrawer and onLogout match no case until a new type is stored.
     */
    private void goLogin() {
        GlobalAux.getInstance().setEmailUrl("");
        GlobalAux.getInstance().setNombreUrl("");
        GlobalAux.getInstance().setGoogleNombre("");
        GlobalAux.getInstance().setGoogleUrl("");
        GlobalAux.getInstance().setFacebookUrl("");
        GlobalAux.getInstance().setFacebokNombre("");
        GlobalAux.getInstance().setTipoCuenta("");
        Intent intent = new Intent(this, LoginFinalActivity.class);
        GlobalAux.getInstance().setLoggin(false);
        // finish() only marks the activity for closing, so the startActivity call after it still
        // opens the login screen, and back will not return here.
        finish();
        startActivity(intent);
    }

    /**
     * Walks every provider entry of the Firebase user; getProviderData lists a "firebase" entry
     * alongside each linked provider, so one call can hit two cases, and the type stored by the
     * last matching entry is what GlobalAux keeps. Each case stores its type at once and asks
     * UserInfoEvent for the user's Usuario; the answer arrives later in onDataLoaded.
     */
    public void getUserInfo(FirebaseUser user) {

        if(user!=null){
            // Nombre, correo electrónico y foto de perfil de cada proveedor
            for (UserInfo profile : user.getProviderData()) {
                // Id del Proveedor (google.com, facebook.com)
                String providerId = profile.getProviderId();

                String email = profile.getEmail();
                Log.d(TAG, "Perfil info: " + " Proveedor: "+providerId + " email " + email);

                // Lower-cased so ids match regardless of case; any other id is skipped. Example:
                // entries "firebase" with an email and "google.com" leave the type as "google",
                // since the firebase case acts only on an empty email.
                switch (providerId.toLowerCase()) {
                    case "password":
                        // An email-password entry with no email stores no type and loads nothing.
                        if(profile.getEmail()!=null) {
                            GlobalAux.getInstance().setTipoCuenta("password");
                            // onDataLoaded runs after getUserInfo has returned; profile is this
                            // iteration's loop variable, so createUserInfo receives this entry's
                            // email.
                            new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                                @Override
                                public void onDataLoaded(Usuario user_info) {
                                    try {
                                        // No stored Usuario means a first sign-in, so a record is
                                        // written with an empty image, a greeting as name and the
                                        // provider email. Otherwise the stored name, image URL and
                                        // email are copied into GlobalAux, the image going into
                                        // the field named EmailUrl, which setupDrawer shows as the
                                        // image for password accounts.
                                        if(user_info==null){
                                            createUserInfo("","Bienvenido",profile.getEmail(),"password");
                                        }else{
                                            if(user_info!=null){

                                                GlobalAux.getInstance().setNombreUrl(user_info.getNombre());
                                                GlobalAux.getInstance().setEmailUrl(user_info.getImag_url());
                                                GlobalAux.getInstance().setEmailUser(user_info.getEmail());
                                            }
                                        }
                                    }catch (NullPointerException e) {
                                    }
                                }
                            });
                        }
                        break;
                    case "facebook.com":
                        // An existing record for a Facebook account writes NombreUrl and EmailUrl,
                        // not the Facebook name and image fields that setupDrawer shows for this
                        // type.
                        GlobalAux.getInstance().setTipoCuenta("facebook");
                        new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                            @Override
                            public void onDataLoaded(Usuario user_info) {
                                try {
                                    if(user_info==null){
                                        // The image and name come from GlobalAux, where
                                        // setupDrawer stored the launch extras, and the email from
                                        // the provider. goLogin resets them to empty strings, not
                                        // null, so the isEmpty() calls here do not throw after a
                                        // logout.
                                        createUserInfo(GlobalAux.getInstance().getFacebookUrl().isEmpty() ? "" : GlobalAux.getInstance().getFacebookUrl(),
                                                GlobalAux.getInstance().getFacebokNombre().isEmpty() ? "" : GlobalAux.getInstance().getFacebokNombre(),
                                                profile.getEmail(),"facebook");
                                    }else{
                                        if(user_info!=null){
                                            GlobalAux.getInstance().setNombreUrl(user_info.getNombre());
                                            GlobalAux.getInstance().setEmailUrl(user_info.getImag_url());
                                            GlobalAux.getInstance().setEmailUser(user_info.getEmail());
                                        }
                                    }
                                }catch (NullPointerException e) {
                                }
                            }
                        });
                        break;
                    case "google.com":
                        // Same flow as the Facebook case, with the Google name and image cached in
                        // GlobalAux used when no record exists yet.
                        GlobalAux.getInstance().setTipoCuenta("google");
                        new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                            @Override
                            public void onDataLoaded(Usuario user_info) {
                                try {
                                    if(user_info==null){
                                        createUserInfo(GlobalAux.getInstance().getGoogleUrl().isEmpty() ? "" : GlobalAux.getInstance().getGoogleUrl(),
                                                GlobalAux.getInstance().getGoogleNombre().isEmpty() ? "" :GlobalAux.getInstance().getGoogleNombre(),
                                                    profile.getEmail(),"google");
                                    }else{
                                        if(user_info!=null){
                                            GlobalAux.getInstance().setNombreUrl(user_info.getNombre());
                                            GlobalAux.getInstance().setEmailUrl(user_info.getImag_url());
                                            GlobalAux.getInstance().setEmailUser(user_info.getEmail());
                                        }
                                    }
                                }catch (NullPointerException e) {
                                }
                            }
                        });
                        break;
                    case "firebase":
                        // Datos del proveedor firebase
                        if(email==null || email.isEmpty()) { // Datos anonimos
                            GlobalAux.getInstance().setTipoCuenta("guest");
                            new UserInfoEvent(user).setCustomObjectListener(new UserInfoEvent.MyCustomObjectListener() {
                                @Override
                                public void onDataLoaded(Usuario user_info) {
                                    try {
                                        if (user_info == null) {
                                            // A first guest sign-in writes a fixed name and a
                                            // fixed placeholder email, so every guest record
                                            // carries the same email text and differs only by its
                                            // uid key.
                                            createUserInfo("", "Usuario Invitado", "invitado@invitado.com", "guest");
                                        } else {
                                            if(user_info!=null){
                                                GlobalAux.getInstance().setNombreUrl(user_info.getNombre());
                                                GlobalAux.getInstance().setEmailUrl(user_info.getImag_url());
                                                GlobalAux.getInstance().setEmailUser(user_info.getEmail());
                                            }
                                        }
                                    }catch (NullPointerException e) {
                                    }
                                }
                            });
                        }
                        break;
                }
            }

        }
    }

    /**
     * Writes the profile as a map through updateChildren, which sets only the listed path and
     * leaves the other users' entries under user_info as they are. The three empty strings fill
     * Usuario constructor slots this method has no values for. It needs a signed-in user, since
     * getUid is called on getCurrentUser() directly.
     */
    private void createUserInfo(String url_imag, String nombre_user, String email, String tipo_cuenta) {
        //Inicialización de la referencia a la base de datos
        DatabaseReference myRef = MainApplication.getInstance().getDatabaseFirebase().getReference("user_info");
        String userId = MainApplication.getInstance().getmAuth().getCurrentUser().getUid();

        Usuario user = new Usuario(nombre_user,url_imag,"","","",email,tipo_cuenta);
        Map<String, Object> userValues = user.toMap();

        Map<String, Object> childUpdates = new HashMap<>();
        // Example: uid abc123 gives user_info/user_info_reg/abc123, and the whole Usuario map
        // replaces whatever that node held.
        childUpdates.put("/user_info_reg/" + userId, userValues);

        myRef.updateChildren(childUpdates);
    }

    /**
     * Links the drawer to the nav controller, takes over its item clicks, fills the header from
     * launch extras, then builds the app bar configuration and the toggle. The view stored in
     * GlobalAux is the same navigationView, so both setNavigationItemSelectedListener calls set
     * this activity as the one item listener, in place of the one setupWithNavController
     * installed.
     */
    private void setupDrawer(){
        drawer = findViewById(R.id.drawer_layout);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationView navigationView=findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(navigationView, navController);
        GlobalAux.getInstance().setNavigationView(navigationView);
        GlobalAux.getInstance().getNavigationView().setNavigationItemSelectedListener(this);

        // Obteniendo información del usuario (Imagen y Nombre) para mostrar en el Drawer

        View headerView = GlobalAux.getInstance().getNavigationView().getHeaderView(0);
        nav_user = headerView.findViewById(R.id.userText);
        nav_image = headerView.findViewById(R.id.userImage);
        Bundle bundle = getIntent().getExtras();

        // The type is read from GlobalAux as it stood before this activity started; null, guest or
        // any other value leaves the header as the layout defines it.
        if (GlobalAux.getInstance().getTipoCuenta()!= null) {
            switch (GlobalAux.getInstance().getTipoCuenta()) {
                case "password":

                    // Each extra is optional: a missing key keeps the value already in GlobalAux,
                    // so a launch without extras still shows the name and image cached before.
                    if (bundle != null && bundle.containsKey("usuario")) {
                        GlobalAux.getInstance().setNombreUrl(bundle.getString("usuario"));
                    }

                    if (bundle != null && bundle.containsKey("imag")) {
                        GlobalAux.getInstance().setEmailUrl(bundle.getString("imag"));
                    }

                    if (bundle != null && bundle.containsKey("email")) {
                        GlobalAux.getInstance().setEmailUser(bundle.getString("email"));
                    }
                    // Text and image are set only for non-null, non-empty values; for password
                    // accounts the image comes from the field named EmailUrl.
                    if (GlobalAux.getInstance().getNombreUrl() != null && !GlobalAux.getInstance().getNombreUrl().isEmpty()) {
                        nav_user.setText(GlobalAux.getInstance().getNombreUrl());
                    }
                    if (GlobalAux.getInstance().getEmailUrl() != null && !GlobalAux.getInstance().getEmailUrl().isEmpty()) {
                        Utils.setCircleImageToImageViewByUrl(getApplicationContext(), nav_image, GlobalAux.getInstance().getEmailUrl(),
                                5, R.color.md_white_1000);
                    }
                    break;
                case "facebook":

                    if (bundle != null && bundle.containsKey("usuario")) {
                        GlobalAux.getInstance().setFacebokNombre(bundle.getString("usuario"));
                    }
                    if (bundle != null && bundle.containsKey("imag")) {
                        GlobalAux.getInstance().setFacebookUrl(bundle.getString("imag"));
                    }
                    if (bundle != null && bundle.containsKey("email")) {
                        GlobalAux.getInstance().setEmailUser(bundle.getString("email"));
                    }
                    if (GlobalAux.getInstance().getFacebokNombre() != null && !GlobalAux.getInstance().getFacebokNombre().isEmpty()) {
                        nav_user.setText(GlobalAux.getInstance().getFacebokNombre());
                    }
                    if (GlobalAux.getInstance().getFacebookUrl() != null && !GlobalAux.getInstance().getFacebookUrl().isEmpty()) {
                        Utils.setCircleImageToImageViewByUrl(getApplicationContext(), nav_image, GlobalAux.getInstance().getFacebookUrl(),
                                5, R.color.md_white_1000);
                    }
                    break;
                case "google":
                    if (bundle != null && bundle.containsKey("usuario")) {
                        GlobalAux.getInstance().setGoogleNombre(bundle.getString("usuario"));
                    }
                    if (bundle != null && bundle.containsKey("imag")) {
                        GlobalAux.getInstance().setGoogleUrl(bundle.getString("imag"));
                    }
                    if (bundle != null && bundle.containsKey("email")) {
                        GlobalAux.getInstance().setEmailUser(bundle.getString("email"));
                    }
                    if (GlobalAux.getInstance().getGoogleNombre() != null && !GlobalAux.getInstance().getGoogleNombre().isEmpty()) {
                        nav_user.setText(GlobalAux.getInstance().getGoogleNombre());
                    }
                    if (GlobalAux.getInstance().getGoogleUrl() != null && !GlobalAux.getInstance().getGoogleUrl().isEmpty()) {
                        Utils.setCircleImageToImageViewByUrl(getApplicationContext(), nav_image, GlobalAux.getInstance().getGoogleUrl(),
                                5, R.color.md_white_1000);
                    }
                    break;
            }
        }

        // Only the graph's start destination counts as top level, so at that screen navigate-up
        // opens the drawer, and elsewhere it goes back one destination.
        appBarConfiguration = new AppBarConfiguration.Builder(
                navController.getGraph()).setDrawerLayout(drawer).build();
        // The toggle draws the drawer icon on the toolbar, so toolbar must be set already;
        // syncState matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does the activity handle
        // back as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is inflated; returning true only keeps the options menu enabled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; every other item gets the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors the bottom bar for the four shared destinations and also checks the matching bottom
     * item so both menus show the same place; nav_salir starts the sign-out instead. The drawer
     * closes after every click, and the click is always reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem itemDrawler) {
        // Handle navigation view item clicks here.
        int id = itemDrawler.getItemId();

        if (id == R.id.nav_musica) {
            Navigation.findNavController(this, R.id.nav_host_fragment).
                    navigate(R.id.nav_musica);
            updateNavigationBarState(R.id.nav_musica);
            toolbar.setTitle("Música y Descarga");
        } else if (id == R.id.nav_letra) {
            Navigation.findNavController(this, R.id.nav_host_fragment).
                    navigate(R.id.nav_letra);
            updateNavigationBarState(R.id.nav_letra);
            toolbar.setTitle("Letras de Canciones");
        } else if (id == R.id.nav_acerca) {

            Navigation.findNavController(this, R.id.nav_host_fragment).
                    navigate(R.id.nav_acerca);
            updateNavigationBarState(R.id.nav_acerca);
            toolbar.setTitle("Acerca");

        }else if (id == R.id.nav_lugares) {

            Navigation.findNavController(this, R.id.nav_host_fragment).
                    navigate(R.id.nav_lugares);
            updateNavigationBarState(R.id.nav_lugares);
            toolbar.setTitle("Lugares - Palenques y Ferias");
        }else if (id == R.id.nav_salir) {
            onLogout();

        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Looks up the same id in the bottom menu; the id passed in has to exist there, since
     * Menu.findItem returns null for an unknown id.
     */
    private void updateNavigationBarState(int actionID) {
        Menu menu = navView.getMenu();

        MenuItem item = menu.findItem(actionID);
        item.setChecked(true);
    }

    private void setupBottomNavigation() {
        // nav_view_bottom is a separate view from the drawer's nav_view, and only the listener
        // field set here handles its clicks.
        navView = findViewById(R.id.nav_view_bottom);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Replaces the empty title from setupToolbar with the music screen's title.
        toolbar.setTitle("Música y Descarga");

        NavController navController =
                Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Se puede agregar nuevo comportamiento en las acciones
        });
    }

    private void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        // Starts with an empty title; setupBottomNavigation sets the first visible one.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController =
                Navigation.findNavController(this, R.id.nav_host_fragment);
        // When the controller cannot go up, the default up handling of the activity is used.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Required by the three fragments' listener interfaces; the Uri is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // FirebaseAuth calls a newly added listener once with the current state, so each start
        // checks the signed-in user again.
        MainApplication.getInstance().getmAuth().addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the add in onStart, so returning to the activity does not stack a second
        // registration of the same listener.
        if (mAuthListener != null) {
            MainApplication.getInstance().getmAuth().removeAuthStateListener(mAuthListener);
        }
    }

}
