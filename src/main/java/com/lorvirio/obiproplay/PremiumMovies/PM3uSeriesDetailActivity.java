package com.lorvirio.obiproplay.PremiumMovies;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.p;
import androidx.fragment.app.x_2;

import com.lorvirio.obiproplay.R;

import app.ui.FavouritesStore;

import app.ui2.DetailHost;
import app.ui2.SeriesDetailFragment;

import g1.h;

import models.SeriesInfo;

/**
 * Same screen as the movie detail activity, but for SeriesDetailFragment under the tag
 * PM3uSeriesDetailFragment.
 */
public class PM3uSeriesDetailActivity extends p implements DetailHost {
    public ImageView posterView;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        try {
            Log.d("PremiumMoviesDetialAct", "in onactivity result....: ");
            // The tag must match the one in onCreate; otherwise nothing is copied.
            SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) w().F("PM3uSeriesDetailFragment");
            if (seriesDetailFragment != null) {
                try {
                    SeriesInfo seriesInfo = seriesDetailFragment.seriesItem;
                    if (seriesInfo != null) {
                        // The stored series also feeds the poster fallback in loadPoster.
                        FavouritesStore.currentSeries = seriesInfo;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131624087);
        this.posterView = (ImageView) findViewById(R.id.vod_info_poster);
        Bundle extras = getIntent().getExtras();
        SeriesDetailFragment seriesDetailFragment = new SeriesDetailFragment(this);
        if (extras != null) {
            seriesDetailFragment.d0(extras);
        }
        x_2 fragmentManager = w();
        f0_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.h(R.id.vod_info_container, seriesDetailFragment, "PM3uSeriesDetailFragment");
        transaction.f();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    public final void loadPoster(String url) {
        SeriesInfo seriesInfo;
        String imageUrl;
        try {
            // Sources are tried in order: the given URL, then the current series' imageUrl, then
            // the placeholder resource. The literal text "null" counts as no URL here.
            if (url != null && !url.equals("null") && !url.isEmpty()) {
                ((h) ((h) g1.c_2.c(this).c(this).n(url).k(1280, 720)).g(2131230902)).z(this.posterView);
            } else if ((seriesInfo = FavouritesStore.currentSeries) != null && (imageUrl = seriesInfo.imageUrl) != null && !imageUrl.isEmpty()) {
                // Fall back to the image of the current series
                ((h) ((h) g1.c_2.c(this).c(this).n(FavouritesStore.currentSeries.imageUrl).k(1280, 720)).g(2131230902)).z(this.posterView);
            } else {
                g1.c_2.c(this).c(this).m(2131230902).z(this.posterView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
