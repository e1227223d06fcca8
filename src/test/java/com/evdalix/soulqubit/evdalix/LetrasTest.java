/*
 * Robolectric tests for the lyrics search flows. They drive the search tab of MainActivity and
 * SearchEmbedLirycActivity and read the listed rows back. They tap a row to check the launched
 * LirycFinalActivity and its extra, and open lyric pages directly from search results. They also
 * check that the search model accepts a result given as an array or as a single object.
 */
package com.evdalix.soulqubit.evdalix;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.evdalix.soulqubit.evdalix.request.searchmodel.Result;
import com.evdalix.soulqubit.evdalix.request.searchmodel.SearchHappi;
import com.evdalix.soulqubit.evdalix.utils.ArrayAdapterFactory;
import com.evdalix.soulqubit.evdalix.utils.VolleyS;
import com.evdalix.soulqubit.evdalix.view.LirycFinalActivity;
import com.evdalix.soulqubit.evdalix.view.MainActivity;
import com.evdalix.soulqubit.evdalix.view.SearchEmbedLirycActivity;
import com.evdalix.soulqubit.evdalix.view.fragment.LetrasFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LetrasTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Reads each laid-out row as "name|category". The final assert fails if the adapter holds more
     * items than are on screen, so the lists used here must fit.
     */
    private static List<String> rows(RecyclerView rv) {
        TestSupport.idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.bandaNameTextView)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.categoryTextView)).getText());
        }
        assertEquals(rv.getAdapter().getItemCount(), out.size());
        return out;
    }

    private static Result tap(Activity from, RecyclerView rv, int row) {
        View v = rv.getChildAt(row);
        // Targets the centre of the row view in RecyclerView coordinates.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and up 50 ms apart at the same point is a single tap, well short of a long press.
        // It therefore reaches the row's click handling rather than the long-press path.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LirycFinalActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the search-model Result, so the caller can check which row was opened.
        return (Result) next.getSerializableExtra("liryc");
    }

    @Test
    public void letrasSearchListsOnlyLyricsAndOpensRow() throws Exception {
        MainActivity main = TestSupport.guestToMain();
        ((BottomNavigationView) main.findViewById(R.id.nav_view_bottom)).setSelectedItemId(R.id.nav_letra);
        TestSupport.idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(f instanceof LetrasFragment);
        EditText text = f.getView().findViewById(R.id.search_txt);
        View btn = f.getView().findViewById(R.id.search_btn);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview);

        List<String> sent = new ArrayList<>();
        // Records the URL of every request the shared queue accepts, so the test can count what
        // each click sent.
        RequestQueue.RequestEventListener l = (r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(r.getUrl());
        };
        RequestQueue queue = VolleyS.getInstance(main).getRequestQueue();
        queue.addRequestEventListener(l);
        try {
            btn.performClick();
            TestSupport.idle();
            // An empty query must show the field error without queueing anything or creating the
            // list adapter.
            assertEquals("No puede ir vacio", text.getError().toString());
            assertTrue(sent.isEmpty());
            assertNull(rv.getAdapter());

            text.setText("Coyotes");
            btn.performClick();
            TestSupport.waitFor(() -> rv.getAdapter() != null);
            assertEquals(Arrays.asList("Amor de Rancho|Banda Los Coyotes del Río",
                    "La Noche en Mazatlán|Banda Los Coyotes del Río"), rows(rv));
            // One click sends exactly one request.
            assertEquals(1, sent.size());
        } finally {
            // The queue is the shared VolleyS instance, so the listener is removed whether or not
            // the asserts pass.
            queue.removeRequestEventListener(l);
        }

        // Two searches in a row: only the newer one fills the list.
        AtomicInteger finished = new AtomicInteger();
        RequestQueue.RequestEventListener done = (r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.incrementAndGet();
        };
        queue.addRequestEventListener(done);
        // The first click repeats the Coyotes search; the text then changes and a second search is
        // sent right away.
        btn.performClick();
        text.setText("Los Alazanes");
        btn.performClick();
        // Waits until both requests report finished, so both responses have been handled before
        // the rows are read.
        TestSupport.waitFor(() -> finished.get() == 2);
        queue.removeRequestEventListener(done);
        assertEquals(Arrays.asList("Te Sigo Esperando|Los Alazanes de Culiacán",
                "Caminos de Durango|Los Alazanes de Culiacán"), rows(rv));

        Result r = tap(main, rv, 1);
        assertEquals("Caminos de Durango", r.getTrack());
        // Integer.valueOf uses the object overload of assertEquals, which matches getIdTrack's
        // Integer.
        assertEquals(Integer.valueOf(5202), r.getIdTrack());
    }

    @Test
    public void searchEmbedListsExtraSearchAndOpensRow() throws Exception {
        // The string extra is the query this activity searches for when it starts.
        Intent in = new Intent().putExtra("liryc", "Coyotes del Río");
        SearchEmbedLirycActivity a = Robolectric.buildActivity(SearchEmbedLirycActivity.class, in).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        assertEquals(Arrays.asList("Amor de Rancho|Banda Los Coyotes del Río",
                "La Noche en Mazatlán|Banda Los Coyotes del Río"), rows(rv));
        assertEquals("La Noche en Mazatlán", tap(a, rv, 1).getTrack());
    }

    private static Result searchResult(String q, int idTrack) throws Exception {
        // Calls the search endpoint directly, bypassing the app, so the property must be set.
        // Plain Gson is used, so the result here must come back as an array.
        URL url = new URL(System.getProperty("evdalix.happi.url") + "/v1/music?q=" + q + "&limit=50&apikey=k");
        try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (Result res : new Gson().fromJson(r, SearchHappi.class).getResult())
                if (res.getIdTrack() == idTrack) return res;
        }
        // Reaching this line means no result had the wanted id.
        throw new AssertionError("no track " + idTrack);
    }

    private static TextView lyricPage(Result r) throws Exception {
        Intent in = new Intent().putExtra("liryc", r);
        LirycFinalActivity a = Robolectric.buildActivity(LirycFinalActivity.class, in).setup().get();
        TextView lyrics = a.findViewById(R.id.lyricsTextView);
        // Non-empty lyrics text means the request has come back with either lyrics or the
        // not-found message. The header must still match the extra's track and artist.
        TestSupport.waitFor(() -> lyrics.getText().length() > 0);
        assertEquals(r.getTrack(), ((TextView) a.findViewById(R.id.bandaNameTextView)).getText().toString());
        assertEquals(r.getArtist(), ((TextView) a.findViewById(R.id.categoryTextView)).getText().toString());
        return lyrics;
    }

    @Test
    public void lyricPageShowsLyricsOrNotFound() throws Exception {
        assertTrue(lyricPage(searchResult("Mariela", 5302)).getText().toString()
                .startsWith("Niña de Sinaloa, de ojos color café\nla luna te sigue"));
        // Track 5103 appears in the search, but its lyrics request fails, so the page shows the
        // not-found text.
        assertEquals("No se encontró la letra", lyricPage(searchResult("Coyotes", 5103)).getText().toString());
    }

    @Test
    public void resultListReadsArrayOrSingleObject() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        // Uses the same Gson setup as GsonRequest, so these cases match what the app parses.
        List<Result> many = gson.fromJson("{\"success\":true,\"length\":2,\"result\":"
                + "[{\"track\":\"A\",\"haslyrics\":true},{\"track\":\"B\"}]}", SearchHappi.class).getResult();
        assertEquals(2, many.size());
        assertEquals("B", many.get(1).getTrack());
        List<Result> one = gson.fromJson("{\"success\":true,\"length\":1,\"result\":"
                + "{\"track\":\"C\",\"id_track\":7}}", SearchHappi.class).getResult();
        assertEquals(1, one.size());
        assertEquals(Integer.valueOf(7), one.get(0).getIdTrack());
    }
}
