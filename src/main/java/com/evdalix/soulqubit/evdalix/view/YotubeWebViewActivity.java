/*
 * Plays a YouTube video in a WebView by loading the watch page for the "videoid" extra with
 * JavaScript enabled; both toolbar back actions go to onBackPressed.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdalix.soulqubit.evdalix.R;

public class YotubeWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yotube_web_view);
        initToolbar();

        String videoId = getIntent().getStringExtra("videoid");
        if(videoId == null || videoId.isEmpty()){this.finish();}


        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new YoutubeWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("https://www.youtube.com/watch?v=" + videoId + "&autoplay=1&vq=small");

        // Replaces YoutubeWebViewClient for later callbacks; the plain client keeps link
        // navigation inside the WebView.
        webView.setWebViewClient(new WebViewClient());
    }

    private class YoutubeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses the default result, which lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Yotube Visor");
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
