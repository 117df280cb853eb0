/*
 * Shows series details by putting a fragment under a fixed tag into the vod_info_container view,
 * handing it the launching intent's extras as arguments. When a result comes back, the same tag
 * finds the fragment again, and its seriesItem is copied into FavouritesStore.selectedSeries. As
 * the DetailHost, the activity draws the poster in loadPoster, falling back to the cover of
 * whatever series is held in that shared field.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvirio.obiproplay.R;

import app.ui.FavouritesStore;

import app.ui2.DetailHost;
import app.ui2.SeriesDetailFragment;

import com.bumptech.glide.Glide;

import models.SeriesInfo;

public class PM3uSeriesDetailActivity extends FragmentActivity implements DetailHost {
    public ImageView posterView;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        try {
            Log.d("PremiumMoviesDetialAct", "in onactivity result....: ");
            // This tag must match the one used in onCreate, or the lookup returns null and
            // selectedSeries is left unchanged.
            SeriesDetailFragment seriesDetailFragment = (SeriesDetailFragment) getSupportFragmentManager().findFragmentByTag("PM3uSeriesDetailFragment");
            if (seriesDetailFragment != null) {
                try {
                    SeriesInfo seriesInfo = seriesDetailFragment.seriesItem;
                    if (seriesInfo != null) {
                        // A null seriesItem leaves the previous selection in place, and
                        // loadPoster's fallback keeps using it.
                        FavouritesStore.selectedSeries = seriesInfo;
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
        setContentView(R.layout.activity_pm3u_series_detail);
        // posterView is set before the fragment is added, so loadPoster always has a view to draw
        // into.
        this.posterView = (ImageView) findViewById(R.id.vod_info_poster);
        Bundle extras = getIntent().getExtras();
        SeriesDetailFragment seriesDetailFragment = new SeriesDetailFragment(this);
        // Without extras, the fragment gets no arguments at all.
        if (extras != null) {
            seriesDetailFragment.setArguments(extras);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before this one is added.
        transaction.replace(R.id.vod_info_container, seriesDetailFragment, "PM3uSeriesDetailFragment");
        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void loadPoster(String url) {
        SeriesInfo seriesInfo;
        String imageUrl;
        try {
            // Null, empty and the literal text "null" all count as no URL. They fall through to
            // the selected series' cover, and then to dialog_background.
            if (url != null && !url.equals("null") && !url.isEmpty()) {
                // The image is requested at 1280×720, and dialog_background is shown if the load
                // fails.
                Glide.with(this).load(url).override(1280, 720).error(R.drawable.dialog_background).into(this.posterView);
            } else if ((seriesInfo = FavouritesStore.selectedSeries) != null && (imageUrl = seriesInfo.cover) != null && !imageUrl.isEmpty()) {
                // Fall back to the image of the current series
                Glide.with(this).load(FavouritesStore.selectedSeries.cover).override(1280, 720).error(R.drawable.dialog_background).into(this.posterView);
            } else {
                // Reached when there is no usable URL and either no series is selected or its
                // cover is null or empty.
                Glide.with(this).load(R.drawable.dialog_background).into(this.posterView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
