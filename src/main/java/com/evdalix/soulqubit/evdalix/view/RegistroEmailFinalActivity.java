/*
 * Creates an account from an email and password. The register button passes the two fields to
 * createAccount, which checks them in order and calls createUserWithEmailAndPassword on the auth
 * object held by MainApplication. When that call completes successfully, createUserInfo writes a
 * profile map under user_info/user_info_reg/<uid> and gotoMain opens MainActivity. onCreate must
 * run initUI before initActions, because the listeners use the views it looks up. iniFirebase
 * stores the database instance in MainApplication, where createUserInfo later reads it.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class RegistroEmailFinalActivity extends AppCompatActivity {
    private static final String TAG = "Firebase Registro:";

    private Button helpButton;
    private Button loginButton;
    private Button registerButton;
    private EditText emailText;
    private EditText passTxt;
    private EditText passTxtAux;
    private EditText celularTxt;
    private ProgressBar _progressBar;
    private String celular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registro_activity);
        initUI();
        initActions();
        iniFirebase();
    }

    private void initUI() {
        helpButton = findViewById(R.id.helpButton);
        loginButton = findViewById(R.id.loginButton);
        // Html.fromHtml wraps the label in a font tag so it renders in grey instead of the
        // button's normal text colour.
        loginButton.setText(Html.fromHtml("<font color=\"#757575\">" + "¿Ya estas registrado?"));

        registerButton = findViewById(R.id.registerButton);
        emailText = findViewById(R.id.editText5);
        passTxt = findViewById(R.id.editText11);
        passTxtAux = findViewById(R.id.passTextAux);
        _progressBar = findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape but replaces its colour with colorPrimary.
        _progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    private void initActions() {
        helpButton.setOnClickListener(view ->
                Toast.makeText(getApplicationContext(), "Clicked Need Help?", Toast.LENGTH_SHORT).show());

        // Goes through this class's onBackPressed override, which also calls finish().
        loginButton.setOnClickListener(view->  this.onBackPressed());

        // The phone argument is passed as an empty string.
        registerButton.setOnClickListener(v -> createAccount(emailText.getText().toString(),passTxt.getText().toString(),""));
    }

    private void iniFirebase(){
        /**Inicializar a la base de datos**/
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        MainApplication.getInstance().setDatabaseFirebase(database);
    }

    /**
     * The checks run in order and stop at the first failure, setting an error on the field
     * involved. For example, "abc1234" fails at the length check because it has 7 characters, even
     * when the confirmation matches.
     */
    private void createAccount(String email, String password,String phone) {
        Log.d(TAG, "createAccount:" + email);
        if(!isValidEmail(email)){
            emailText.setError("El E-mail es invalido.");
            return;
        }

        // An empty password stops here, so it shows this message rather than the length message.
        if(TextUtils.isEmpty(password)){
            passTxt.setError("La contraseña no puede ir vacia.");
            return;
        }

        if(password.length() < 8){
            passTxt.setError("La contraseña no debe ser menor a 8 caracteres.");
            return;
        }

        // The confirmation is read straight from its view rather than passed in as a parameter.
        if(!passTxtAux.getText().toString().equals(password)){
            passTxtAux.setError("Las contraseñas no coinciden.");
            return;
        }

        // The button stays disabled while the request is pending so a second tap can't start
        // another registration; the failure branch turns both the button and the spinner back.
        _progressBar.setVisibility(View.VISIBLE);
        registerButton.setEnabled(false);
        // Passing the activity as the first argument makes the listener activity-scoped, so the
        // Tasks API removes it when the activity stops.
        MainApplication.getInstance().getmAuth().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            emailText.setError("Hubo un error en el Registro...");
                            _progressBar.setVisibility(View.INVISIBLE);
                            registerButton.setEnabled(true);
                        }else{
                            Log.d(TAG, "createUserWithEmail:onComplete:" + task.isSuccessful());
                            // Before writing the profile, this branch sets the account type to
                            // "password" and the display name to "Bienvenido" in GlobalAux.
                            if (MainApplication.getInstance().getmAuth().getCurrentUser().getEmail() != null) {
                                GlobalAux.getInstance().setTipoCuenta("password");
                                GlobalAux.getInstance().setNombreUrl("Bienvenido");
                                createUserInfo(celular,MainApplication.getInstance().getmAuth().getCurrentUser().getEmail());
                                registerButton.setEnabled(true);
                            }else {
                                createUserInfo ("","");
                            }
                        }
                    }
                });
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match Patterns.PHONE.
     */
    public static boolean isValidPhoneNo(CharSequence phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        }
        return Patterns.PHONE.matcher(phoneNo).matches();
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Finishing before starting MainActivity keeps this screen off the back stack, and the login
     * flag is set before the new activity starts.
     */
    private void gotoMain(){
        _progressBar.setVisibility(View.INVISIBLE);
        this.finish();
        Intent in = new Intent(this,MainActivity.class);
        GlobalAux.getInstance().setLoggin(true);
        startActivity(in);
    }

    /**
     * Builds a Usuario named "Bienvenido" with the given email, empty strings and "0" for the
     * rest, then writes its map with updateChildren. updateChildren touches only that child path.
     * The write is not awaited, so navigation happens straight away.
     */
    private void createUserInfo(String phone, String email){
        DatabaseReference database = MainApplication.getInstance().getDatabaseFirebase().getReference("user_info");
        // Relies on getCurrentUser() being non-null, which holds after a successful
        // createUserWithEmailAndPassword.
        String userId = MainApplication.getInstance().getmAuth().getCurrentUser().getUid() ;
        Usuario user = new Usuario("Bienvenido","","","","",email,"0");
        Map<String, Object> userValues = user.toMap();
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("/user_info_reg/" + userId, userValues);
        database.updateChildren(childUpdates);
        _progressBar.setVisibility(View.INVISIBLE);
        gotoMain();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
