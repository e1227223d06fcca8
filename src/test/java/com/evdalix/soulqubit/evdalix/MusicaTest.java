/*
 * Robolectric tests for the band list that the main screen shows after a guest sign-in: its
 * paging, the row actions that open the detail, lyric-search and YouTube screens, the band and
 * user-info loaders, the YouTube adapter and Banda.toMap. Expected values come from
 * stubs/sample-database.json. setUp loads its bandas/bandasreg object, and enabled(n) works out
 * which bands the app should show: keys sorted by nombre_banda, cut to the first n, and kept only
 * where autorizado and habilitado are both 1. One test supplies a generated data file through the
 * evdalix.database.json system property and FirebaseDatabase.reset() before the activity starts.
 */
package com.evdalix.soulqubit.evdalix;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.soulqubit.evdalix.adapter.CustomBandaAdapter;
import com.evdalix.soulqubit.evdalix.adapter.CustomBandaYoutubeAdapter;
import com.evdalix.soulqubit.evdalix.events.BandasCursorEvent;
import com.evdalix.soulqubit.evdalix.events.BandasEvent;
import com.evdalix.soulqubit.evdalix.events.UserInfoEvent;
import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.model.YoutubeModel;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.evdalix.soulqubit.evdalix.view.DetalleBandaActivityFinal;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.evdalix.soulqubit.evdalix.view.SearchEmbedLirycActivity;
import com.evdalix.soulqubit.evdalix.view.YotubeWebViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicaTest {
    /**
     * Band objects keyed by band key, reloaded before every test.
     */
    private JsonObject bands;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        bands = JsonParser.parseReader(new FileReader("stubs/sample-database.json")).getAsJsonObject()
                .getAsJsonObject("bandas").getAsJsonObject("bandasreg");
    }

    /** Keys of the enabled bands among the first n in nombre_banda order, from the sample data. */
    private List<String> enabled(int n) {
        List<String> keys = new ArrayList<>(bands.keySet());
        // Names are compared first and the key breaks ties, so equal nombre_banda values still
        // sort the same way. The cut to n happens before filtering, so enabled(25) can hold fewer
        // than 25 keys.
        keys.sort((a, b) -> name(a).equals(name(b)) ? a.compareTo(b) : name(a).compareTo(name(b)));
        return keys.subList(0, n).stream().filter(k -> bands.getAsJsonObject(k).get("autorizado").getAsInt() == 1
                && bands.getAsJsonObject(k).get("habilitado").getAsInt() == 1).collect(Collectors.toList());
    }

    private String name(String key) {
        return bands.getAsJsonObject(key).get("nombre_banda").getAsString();
    }

    private static List<String> uids(List<Banda> list) {
        return list.stream().map(b -> b.uid).collect(Collectors.toList());
    }

    @Test
    public void musicaListsEnabledBandsAndAppendsNextPageWithoutRepeats() {
        RecyclerView list = TestSupport.guestToMain().findViewById(R.id.recyclerview);
        CustomBandaAdapter adapter = (CustomBandaAdapter) list.getAdapter();
        // The first page is the enabled bands among the first 25 by name, so disabled ones are
        // dropped from a page, not replaced to fill it up.
        assertEquals(enabled(25), uids(adapter.getDataList()));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(name(enabled(25).get(0)), ((TextView) first.findViewById(R.id.bandaNameTextView)).getText().toString());
        // Of the first 30 bands by name, 26 are enabled, which is the full count the list must
        // reach after the next page.
        assertEquals(26, enabled(30).size());
        // The first scroll to the end loads the next page. The second must add nothing, since both
        // the uids and the count of 26 stay the same.
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            TestSupport.idle();
            assertEquals(enabled(30), uids(adapter.getDataList()));
            assertEquals(26, list.getAdapter().getItemCount());
        }
        // addNullData appends a null placeholder at position 26, and that position's view type
        // must bind to a ProgressBar row.
        adapter.addNullData();
        RecyclerView.ViewHolder progress = adapter.createViewHolder(list, adapter.getItemViewType(26));
        adapter.bindViewHolder(progress, 26);
        assertTrue(progress.itemView instanceof ProgressBar);
    }

    @Test
    public void musicaListShowsAgainAfterGoingBack() {
        // Switching to Acerca and pressing back rebuilds the Música destination, whose list must
        // again show exactly the first page.
        MainActivity main = TestSupport.guestToMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view_bottom)).setSelectedItemId(R.id.nav_acerca);
        TestSupport.idle();
        main.onBackPressed();
        TestSupport.idle();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(enabled(25), uids(((CustomBandaAdapter) list.getAdapter()).getDataList()));
    }

    @Test
    public void musicaPassesOverPagesOfFilteredBands() throws Exception {
        // Only 25, 26, 54 and 55 of 60 are enabled: the whole first page and the next 27 are not.
        JsonObject reg = new JsonObject();
        // Names "Banda 00" to "Banda 59" and keys k00 to k59 share the same order, so name order
        // equals key order and the expected list is just the four authorized keys.
        for (int i = 0; i < 60; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("nombre_banda", String.format("Banda %02d", i));
            b.addProperty("autorizado", i == 25 || i == 26 || i == 54 || i == 55 ? 1 : 0);
            b.addProperty("habilitado", 1);
            reg.add(String.format("k%02d", i), b);
        }
        File data = File.createTempFile("bandas", ".json");
        data.deleteOnExit();
        // Written in the same bandas/bandasreg shape as the sample file.
        Files.write(data.toPath(), ("{\"bandas\":{\"bandasreg\":" + reg + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("evdalix.database.json", data.getPath());
        FirebaseDatabase.reset();
        RecyclerView list = TestSupport.guestToMain().findViewById(R.id.recyclerview);
        // Three scrolls to the end must carry loading past pages that have nothing enabled until
        // all four bands appear, with no repeats.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.idle();
        }
        assertEquals(Arrays.asList("k25", "k26", "k54", "k55"), uids(((CustomBandaAdapter) list.getAdapter()).getDataList()));
    }

    @Test
    public void bandRowOpensDetailLyricSearchAndYoutube() {
        MainActivity main = TestSupport.guestToMain();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Position 1 matches enabled(25).get(1) because the adapter keeps the enabled order.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String key = enabled(25).get(1);
        JsonObject band = bands.getAsJsonObject(key);

        // The detail screen gets the Banda serialized under "banda", and its text fields must
        // match the JSON fields one for one through the parallel ids and fields arrays.
        row.findViewById(R.id.videoImageView).performClick();
        DetalleBandaActivityFinal detail = TestSupport.startNext(main, DetalleBandaActivityFinal.class);
        assertEquals(key, ((Banda) detail.getIntent().getSerializableExtra("banda")).uid);
        int[] ids = {R.id.bandaNameTextView, R.id.descripcionTextView, R.id.paisTextView, R.id.generoTextView,
                R.id.sitioWebTextView, R.id.facebookTextView, R.id.soundcloudTextView, R.id.bandcampTextView};
        String[] fields = {"nombre_banda", "descripcion", "pais", "genero", "sitio_web", "facebook", "soundcloud", "bandcamp"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(band.get(fields[i]).getAsString(), ((TextView) detail.findViewById(ids[i])).getText().toString());
        }

        // The lyric search activity is not started here; only its intent is checked, for the band
        // name under "liryc".
        row.findViewById(R.id.share).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchEmbedLirycActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(name(key), search.getStringExtra("liryc"));

        // The YouTube screen receives youtubeid as "videoid" and loads the watch URL with
        // autoplay=1 and vq=small appended.
        row.findViewById(R.id.shareYou).performClick();
        YotubeWebViewActivity yt = TestSupport.startNext(main, YotubeWebViewActivity.class);
        String id = band.get("youtubeid").getAsString();
        assertEquals(id, yt.getIntent().getStringExtra("videoid"));
        WebView web = yt.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/watch?v=" + id + "&autoplay=1&vq=small", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bandLoadersAndUserInfoHandTheirDataToListeners() {
        // The loaders read through MainApplication's database handle, so it is set first.
        MainApplication.getInstance().setDatabaseFirebase(FirebaseDatabase.getInstance());
        List<List<String>> got = new ArrayList<>();
        // Both loaders take a page size of 10 and start loading without further calls; each
        // delivery is appended to got in arrival order.
        new BandasEvent(10).setCustomObjectListener(new BandasEvent.MyCustomObjectListener() {
            public void onObjectReady(String title) { }
            public void onDataLoaded(ArrayList<Banda> l) { got.add(uids(l)); }
        });
        BandasCursorEvent cursor = new BandasCursorEvent(10);
        cursor.setCustomObjectListener(new BandasCursorEvent.MyCustomObjectListener() {
            public void onObjectReady(String title) { }
            public void onDataLoaded(ArrayList<Banda> l) { got.add(uids(l)); }
        });
        TestSupport.idle();
        // After idling, each loader has delivered exactly once, with the enabled bands among the
        // first 10.
        assertEquals(Collections.nCopies(2, enabled(10)), got);
        // loadData(20) makes the cursor loader deliver a third batch equal to enabled(20), the
        // whole list up to 20 and not just the second page.
        cursor.loadData(20);
        TestSupport.idle();
        assertEquals(enabled(20), got.get(2));

        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInAnonymously();
        TestSupport.idle();
        // A one-slot array lets the lambda assign, and the placeholder tells "never called" apart
        // from "called with null".
        Object[] user = {"not called"};
        new UserInfoEvent(auth.getCurrentUser()).setCustomObjectListener(u -> user[0] = u);
        TestSupport.idle();
        // With no record stored for this uid, the listener is called with null.
        assertNull(user[0]);
        // The record is written at user_info/user_info_reg/<uid> through a multi-path update; a
        // new UserInfoEvent then delivers it as a Usuario.
        FirebaseDatabase.getInstance().getReference("user_info").updateChildren(Collections.singletonMap(
                "/user_info_reg/" + auth.getCurrentUser().getUid(),
                new Usuario("Ana", "", "", "", "", "ana@example.com", "guest").toMap()));
        new UserInfoEvent(auth.getCurrentUser()).setCustomObjectListener(u -> user[0] = u);
        TestSupport.idle();
        assertEquals("ana@example.com", ((Usuario) user[0]).getEmail());
        assertEquals("Ana", ((Usuario) user[0]).getNombre());
    }

    @Test
    public void youtubeAdapterShowsVideoRowsAndAProgressRowForNull() {
        YoutubeModel video = new YoutubeModel();
        video.setId("abc");
        // The HTML entity in the title must show decoded in the row, as "A & B".
        video.setTitulo("A &amp; B");
        CustomBandaYoutubeAdapter adapter = new CustomBandaYoutubeAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Collections.singletonList(video)));
        RecyclerView.Adapter raw = adapter;
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder row = raw.createViewHolder(parent, adapter.getItemViewType(0));
        raw.bindViewHolder(row, 0);
        assertEquals("A & B", ((TextView) row.itemView.findViewById(R.id.bandaNameTextView)).getText().toString());

        // The null item becomes position 1 with view type 0, the type that binds to a ProgressBar;
        // removeNull then leaves only the original video.
        adapter.addNullData();
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        RecyclerView.ViewHolder progress = raw.createViewHolder(parent, 0);
        raw.bindViewHolder(progress, 1);
        assertTrue(progress.itemView instanceof ProgressBar);
        adapter.removeNull();
        assertEquals(Collections.singletonList(video), adapter.getDataList());
    }

    @Test
    public void bandaToMapLeavesOutUseruid() {
        // Neither the "useruid" key nor the second constructor argument's value appears in the
        // map, while the third argument maps to nombre_banda.
        Map<String, Object> map = new Banda("b1", "owner", "N", "d", "p", "w", "f", "s", "c", "g", "o", "y", "f", 1, 1).toMap();
        assertFalse(map.containsKey("useruid"));
        assertFalse(map.containsValue("owner"));
        assertEquals("N", map.get("nombre_banda"));
    }
}
