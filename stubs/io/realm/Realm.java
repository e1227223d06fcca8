// Stand-in for Realm (its native engine does not load on the JVM): only holds the default configuration.
package io.realm;

import android.content.Context;

public final class Realm {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Stays null until setDefaultConfiguration runs, since this stub's init sets none, unlike
     * Realm's init, which sets a default.
     */
    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }
}
