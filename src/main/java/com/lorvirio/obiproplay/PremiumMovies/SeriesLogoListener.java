package com.lorvirio.obiproplay.PremiumMovies;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvirio.obiproplay.R;

/**
 * Keeps the adapter for its owner activity and the row holder for its image, both needed by
 * onLoadFailed.
 */
public final class SeriesLogoListener implements RequestListener<Drawable> {
    public final XPremiumM3uSeriesActivity.ItemAdapter holder;
    public final XPremiumM3uSeriesActivity.ItemAdapter.ItemViewHolder item;

    public SeriesLogoListener(XPremiumM3uSeriesActivity.ItemAdapter holder, XPremiumM3uSeriesActivity.ItemAdapter.ItemViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    // Shows the fallback drawable in the item's image
    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        try {
            // posted, since Glide starts no load from inside its own listener
            item.image.post(() -> Glide.with(holder.owner).load(R.drawable.grid_poster_placeholder).into(item.image));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The delivered drawable is not used; this method changes nothing.
        Drawable resource = obj;
        return false;
    }
}
