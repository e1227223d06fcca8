/*
 * Shows the lyrics for one search result. The header is filled at once from the Result passed in
 * the intent. A GsonRequest to that result's lyrics endpoint then replaces the header and fills in
 * the lyrics when it returns. Any Volley error, including a body that fails to parse, shows a
 * not-found message instead.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.request.GsonRequest;
import com.evdalix.soulqubit.evdalix.request.lirycmodel.LirycHappi;
import com.evdalix.soulqubit.evdalix.request.lirycmodel.Result;
import com.evdalix.soulqubit.evdalix.utils.VolleyS;

/**
 * Fetches and shows the lyrics of the search result passed in the "liryc" extra.
 */
public class LirycFinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liryc_final);
        initToolbar();
        // The extra is the search-model Result, while the response uses the lyrics-model Result;
        // both are named Result, hence the full name here.
        com.evdalix.soulqubit.evdalix.request.searchmodel.Result liryc =
                (com.evdalix.soulqubit.evdalix.request.searchmodel.Result) getIntent().getSerializableExtra("liryc");
        ((TextView) findViewById(R.id.bandaNameTextView)).setText(liryc.getTrack());
        ((TextView) findViewById(R.id.categoryTextView)).setText(liryc.getArtist());

        // The key is appended after "?", so it becomes the first query parameter of the lyrics
        // URL.
        String url = liryc.getApiLyrics() + "?apikey=" + getResources().getString(R.string.happi_key);
        GsonRequest<LirycHappi> request = new GsonRequest<>(url, LirycHappi.class, null, response -> {
            // Volley runs this on the main thread after parsing, so the views can be set directly.
            Result result = response.getResult();
            ((TextView) findViewById(R.id.bandaNameTextView)).setText(result.getTrack());
            ((TextView) findViewById(R.id.categoryTextView)).setText(result.getArtist());
            ((TextView) findViewById(R.id.lyricsTextView)).setText(result.getLyrics());
        }, error -> ((TextView) findViewById(R.id.lyricsTextView)).setText("No se encontró la letra"));
        request.setTag(this);
        VolleyS.getInstance(this).getRequestQueue().add(request);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Letra");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
