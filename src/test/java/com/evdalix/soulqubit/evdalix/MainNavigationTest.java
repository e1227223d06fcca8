/*
 * Robolectric tests that drive MainActivity after a guest sign-in, checking that drawer items,
 * bottom-bar items and the back key reach the matching navigation destination and toolbar title,
 * and that the Acerca and Lugares screens show their text and the sample data's places. They also
 * check GlobalAux's time, date and screen-width helpers. Every test starts from
 * TestSupport.reset(). The UI tests call signIn() first so that main and drawer are set, and they
 * call settle() after each action so drawer slides and queued main-looper work finish before
 * anything is asserted.
 */
package com.evdalix.soulqubit.evdalix;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;

import com.evdalix.soulqubit.evdalix.model.realm.Lugares;
import com.evdalix.soulqubit.evdalix.utils.GlobalAux;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    /**
     * IDS and TITLES are parallel arrays: index i pairs a menu id with the toolbar title expected
     * after navigating there, so both must keep the same length and order.
     */
    private static final int[] IDS = {R.id.nav_letra, R.id.nav_acerca, R.id.nav_lugares, R.id.nav_musica};
    private static final String[] TITLES = {"Letras de Canciones", "Acerca", "Lugares - Palenques y Ferias", "Música y Descarga"};

    /**
     * Set by signIn(); settle() checks drawer for null so it can also run before a sign-in.
     */
    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void drawerAndBottomBarSwitchScreensInStep() {
        signIn();
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        BottomNavigationView bottom = main.findViewById(R.id.nav_view_bottom);
        // For each item the drawer is opened, the item goes through the activity's own selection
        // handler, and the destination, title, bottom-bar check and closed drawer must then all
        // agree.
        for (int i = 0; i < IDS.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            settle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            main.onNavigationItemSelected(drawerMenu.findItem(IDS[i]));
            settle();
            assertShown(IDS[i], TITLES[i]);
            // The same ids are used in both menus, so a drawer choice must also move the bottom
            // bar's checked item.
            assertTrue(bottom.getMenu().findItem(IDS[i]).isChecked());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The second pass goes the other way: selecting from the bottom bar alone must reach the
        // same destination and title.
        for (int i = 0; i < IDS.length; i++) {
            bottom.setSelectedItemId(IDS[i]);
            settle();
            assertShown(IDS[i], TITLES[i]);
        }
        // With the drawer open, back must only close the drawer and must not finish the activity.
        drawer.openDrawer(GravityCompat.START);
        settle();
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void acercaAndLugaresShowTheirContent() throws Exception {
        signIn();
        BottomNavigationView bottom = main.findViewById(R.id.nav_view_bottom);
        bottom.setSelectedItemId(R.id.nav_acerca);
        settle();
        List<String> texts = new ArrayList<>();
        // The whole fragment host tree is walked so the texts match wherever they sit in the
        // layout.
        collect(main.findViewById(R.id.nav_host_fragment), texts);
        assertTrue(texts.contains("Evdalix"));
        assertTrue(texts.contains(main.getString(R.string.acerca_text)));

        bottom.setSelectedItemId(R.id.nav_lugares);
        settle();
        ListView list = main.findViewById(R.id.listView);
        ListAdapter adapter = list.getAdapter();
        // Expected rows are read from the same sample file under stubs/, resolved against the
        // working directory; entries l1, l2 and l3 correspond to adapter positions 0, 1 and 2.
        JSONObject lugares = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/sample-database.json")), StandardCharsets.UTF_8)).getJSONObject("lugares");
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < 3; i++) {
            JSONObject l = lugares.getJSONObject("l" + (i + 1));
            // A null convertView makes the adapter build a fresh row; name and description sit in
            // the platform ids text1 and text2.
            View row = adapter.getView(i, null, list);
            assertEquals(l.getString("nombre"), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(l.getString("descripcion"), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        // Separately checks that Gson maps a "lugares" JSON array onto Lugares and its items'
        // nombre.
        Lugares parsed = new Gson().fromJson("{\"lugares\":[{\"id\":\"l1\",\"nombre\":\"Feria\"}]}", Lugares.class);
        assertEquals("Feria", parsed.getLugares().get(0).getNombre());
    }

    @Test
    public void checktimings() {
        // checktimings is true only when the first time is strictly earlier: 09:30 before 10:00
        // passes, equal or later fails, and unparsable text gives false instead of throwing.
        assertTrue(GlobalAux.checktimings("09:30", "10:00"));
        assertFalse(GlobalAux.checktimings("10:00", "10:00"));
        assertFalse(GlobalAux.checktimings("11:15", "10:00"));
        assertFalse(GlobalAux.checktimings("nueve", "10:00"));
    }

    @Test
    public void checkfecha() {
        // checkfecha accepts equal dates and an earlier date across a month boundary (31/1 before
        // 01/2), rejects a later day, accepts a one-digit month, and returns false for unparsable
        // text.
        assertTrue(GlobalAux.checkfecha("05/3/2024", "05/3/2024"));
        assertTrue(GlobalAux.checkfecha("31/1/2024", "01/2/2024"));
        assertFalse(GlobalAux.checkfecha("06/3/2024", "05/3/2024"));
        assertFalse(GlobalAux.checkfecha("ayer", "05/3/2024"));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void getScreenWidth() {
        Context c = RuntimeEnvironment.getApplication();
        // 400dp at xhdpi, a density of 2, gives 800 px; the first assert confirms the qualifier
        // applied before the helper is checked.
        assertEquals(800, c.getResources().getDisplayMetrics().widthPixels);
        assertEquals(800, GlobalAux.getScreenWidth(c));
    }

    private void signIn() {
        main = TestSupport.guestToMain();
        drawer = main.findViewById(R.id.drawer_layout);
    }

    private void assertShown(int id, String title) {
        // Destination ids equal the menu item ids, which is why IDS serves for both menus and the
        // nav graph.
        assertEquals(id, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals(title, ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** Runs 1 s of frames; Robolectric draws nothing, so the drawer's computeScroll is called here. */
    private void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (drawer != null) drawer.computeScroll();
        }
        // A final idle drains whatever is still queued after the frame loop.
        TestSupport.idle();
    }

    private static void collect(View v, List<String> out) {
        // Depth-first and pre-order; TextView subclasses such as buttons are collected too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
