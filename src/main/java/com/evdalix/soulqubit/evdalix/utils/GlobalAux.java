/*
 * Process-wide holder for login and profile state. One eagerly created instance, reached through
 * getInstance or getOurInstance, stores the account type, names, picture URLs, e-mail, the
 * navigation drawer view, and the debug and enable flags, which screens set and read through
 * getters and setters. Nothing here synchronizes access, so these plain fields are shared by
 * whichever thread touches them. Static helpers alongside the state read the screen width and
 * compare two times or two dates given as strings.
 */
package com.evdalix.soulqubit.evdalix.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalAux {
    /**
     * Fixed tags for the account kinds and two notification key strings; this class does not
     * itself compare any field against them.
     */
    public static final String EMAILYPASS = "password";
    public static final String FACE = "facebook";
    public static final String APP_URL = "https://app-database.example";
    public static final String GOO = "google";
    public static final String INVITADO = "guest";
    public static final String MENSAJE_TITULO = "gcm.notification.title";
    public static final String MENSAJE_BODY = "gcm.notification.body";
    /**
     * DEBUG and HABILITA are public, so they can be changed directly as well as through their
     * setters; DEBUG starts false and HABILITA starts true.
     */
    public boolean DEBUG = false;
    public boolean HABILITA = true;
    public String YOUTUBE_KEY;
    public String YOUTUBE_KEY_DEBUGG;
    private String fbid;
    private String nombreInvitado;
    private String googleNombre;
    private String tipoCuenta;
    private String facebookUrl;
    private String facebokNombre;
    private String googleUrl;
    private String nombreUrl;
    private String emailUrl;
    private String emailUser;
    private NavigationView navigationView;
    private boolean isLoggin = false;
    private boolean isLocate = false;
    private String IMAGEN_PERFIL_PUBLICO;

    /**
     * Protected rather than private, so subclasses can create more instances; those instances
     * still share isLocate with the singleton, as isLocate shows.
     */
    protected GlobalAux() {
    }

    /**
     * Created when the class is initialized, so getInstance and getOurInstance never return null.
     */
    private static final GlobalAux ourInstance = new GlobalAux();

    public static GlobalAux getInstance() {
        return ourInstance;
    }

    public String getFbid() {
        return fbid;
    }

    public void setFbid(String fbid) {
        this.fbid = fbid;
    }

    public String getNombreInvitado() {
        return nombreInvitado;
    }

    public void setNombreInvitado(String nombreInvitado) {
        this.nombreInvitado = nombreInvitado;
    }

    public String getGoogleNombre() {
        return googleNombre;
    }

    public String getTipoCuenta() {
        return tipoCuenta;
    }

    public void setTipoCuenta(String tipoCuenta) {
        this.tipoCuenta = tipoCuenta;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getFacebokNombre() {
        return facebokNombre;
    }

    public void setFacebokNombre(String facebokNombre) {
        this.facebokNombre = facebokNombre;
    }

    public String getEmailUrl() {
        return emailUrl;
    }

    public void setEmailUrl(String emailUrl) {
        this.emailUrl = emailUrl;
    }

    public String getNombreUrl() {
        return nombreUrl;
    }

    public void setNombreUrl(String nombreUrl) {
        this.nombreUrl = nombreUrl;
    }

    public void setGoogleNombre(String googleNombre) {
        this.googleNombre = googleNombre;
    }

    public String getGoogleUrl() {
        return googleUrl;
    }

    public void setGoogleUrl(String googleUrl) {
        this.googleUrl = googleUrl;
    }

    public String getEmailUser() {
        return emailUser;
    }

    public void setEmailUser(String emailUser) {
        this.emailUser = emailUser;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public void setNavigationView(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    public static GlobalAux getOurInstance() {
        return ourInstance;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public boolean isHABILITA() {
        return HABILITA;
    }

    public void setHABILITA(boolean HABILITA) {
        this.HABILITA = HABILITA;
    }

    public String getYOUTUBE_KEY() {
        return YOUTUBE_KEY;
    }

    public void setYOUTUBE_KEY(String YOUTUBE_KEY) {
        this.YOUTUBE_KEY = YOUTUBE_KEY;
    }

    public String getYOUTUBE_KEY_DEBUGG() {
        return YOUTUBE_KEY_DEBUGG;
    }

    public void setYOUTUBE_KEY_DEBUGG(String YOUTUBE_KEY_DEBUGG) {
        this.YOUTUBE_KEY_DEBUGG = YOUTUBE_KEY_DEBUGG;
    }

    public boolean isLoggin() {
        return isLoggin;
    }

    public void setLoggin(boolean loggin) {
        isLoggin = loggin;
    }

    public static int getScreenWidth(Context c) {
        WindowManager mWindowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize fills the Point with the default display's size in pixels, taken from the
        // WindowManager of the given Context.
        mWindowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public boolean isLocate() {
        // Reads the singleton's field rather than this instance's, so every GlobalAux object,
        // subclass instances included, sees one shared flag.
        return ourInstance.isLocate;
    }

    public void setLocate(boolean locate) {
        ourInstance.isLocate = locate;
    }

    /**
     * True only when time1 is strictly earlier than time2 on a 24-hour HH:mm clock. For example,
     * "09:30" vs "10:00" gives true, and "10:00" vs "10:00" gives false. Both times fall on the
     * same day, so "23:00" vs "01:00" is false. Unparseable input prints the stack trace and
     * returns false.
     */
    public static boolean checktimings(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            if (date1.before(date2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Identical strings return true before any parsing; a null time1 throws NullPointerException
     * at equals. The same day written differently, such as with and without a leading zero on the
     * day, fails the string check. Both strings then parse to equal Dates, before is false, and
     * the result is false. Otherwise the result is true only when time1 falls on an earlier day in
     * d/M/yyyy form.
     */
    public static boolean checkfecha(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
        if (time1.equals(time2)) {
            return true;
        }
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            if (date1.before(date2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getIMAGEN_PERFIL_PUBLICO() {
        return IMAGEN_PERFIL_PUBLICO;
    }

    public void setIMAGEN_PERFIL_PUBLICO(String IMAGEN_PERFIL_PUBLICO) {
        this.IMAGEN_PERFIL_PUBLICO = IMAGEN_PERFIL_PUBLICO;
    }
}
