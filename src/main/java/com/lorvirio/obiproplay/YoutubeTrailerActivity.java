package com.lorvirio.obiproplay;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a trailer (extra "trailer": a YouTube video id or address) in a page of the video site.
 */
public class YoutubeTrailerActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String trailer = getIntent().getStringExtra("trailer");
        webView.loadUrl(trailer.startsWith("http") ? trailer : "https://www.youtube.com/watch?v=" + trailer);
    }
}
