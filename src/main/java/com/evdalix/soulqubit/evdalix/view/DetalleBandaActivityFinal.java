/*
 * Shows one band on a detail screen. It reads the Banda from the intent and puts its name in the
 * toolbar. It loads a YouTube thumbnail for the band's video id and fills the text views with its
 * description, country, genre and links. Toolbar navigation and the up action both call
 * onBackPressed.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.utils.Utils;

/**
 * Shows the band passed in the "banda" extra.
 */
public class DetalleBandaActivityFinal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_banda);
        // The cast requires the extra to hold a Banda, and the name is read from it before any
        // view is filled.
        Banda banda = (Banda) getIntent().getSerializableExtra("banda");
        initToolbar(banda.getNombre_banda());

        // The image is the high-quality thumbnail that YouTube serves for the video id; only the
        // id comes from the band.
        Utils.setImageToImageViewByUrl(this, findViewById(R.id.videoImageView),
                "http://img.youtube.com/vi/" + banda.getYoutubeid() + "/hqdefault.jpg");
        ((TextView) findViewById(R.id.bandaNameTextView)).setText(banda.getNombre_banda());
        ((TextView) findViewById(R.id.descripcionTextView)).setText(banda.getDescripcion());
        ((TextView) findViewById(R.id.paisTextView)).setText(banda.getPais());
        ((TextView) findViewById(R.id.generoTextView)).setText(banda.getGenero());
        ((TextView) findViewById(R.id.sitioWebTextView)).setText(banda.getSitio_web());
        ((TextView) findViewById(R.id.facebookTextView)).setText(banda.getFacebook());
        ((TextView) findViewById(R.id.soundcloudTextView)).setText(banda.getSoundcloud());
        ((TextView) findViewById(R.id.bandcampTextView)).setText(banda.getBandcamp());
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This is set after setSupportActionBar, so it is the navigation listener the toolbar
        // keeps.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
