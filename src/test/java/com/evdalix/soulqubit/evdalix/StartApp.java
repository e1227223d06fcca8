/*
 * Builds the login activity under Robolectric with the sample database and a local Happi server,
 * prints the text of its visible views, then builds and prints the activity that login started,
 * using the same Intent. Both system properties are set before any activity is built. The print
 * overloads walk the window's view tree depth first from the decor view. A hidden view ends the
 * walk for its whole subtree.
 */
package com.evdalix.soulqubit.evdalix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdalix.soulqubit.evdalix.view.LoginFinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Robolectric makes the Application from the manifest; the stand-ins read the sample data in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("evdalix.database.json", "stubs/sample-database.json");
        String url = "http://127.0.0.1:" + happi.HappiServer.start(0, "stubs/happi/happi-data.json").getAddress().getPort();
        System.setProperty("evdalix.happi.url", url);

        Activity login = Robolectric.buildActivity(LoginFinalActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so the printed tree and the
        // recorded started activities include what they did.
        shadowOf(login.getMainLooper()).idle();
        print(login);
        // Robolectric records started activities instead of launching them, and this call consumes
        // one of them. If login started nothing, next is null and the following line throws.
        Intent next = shadowOf(login).getNextStartedActivity();
        System.out.println("Started over it: " + next.getComponent().getClassName());
        // Passing next to buildActivity hands the new activity the same Intent, extras included,
        // through getIntent(). asSubclass throws if the named class is not an Activity.
        print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // INVISIBLE and GONE both return here, so no descendant of a hidden view is printed, even
        // a visible one.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so they print as well, labelled by their simple
        // class name. Views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
