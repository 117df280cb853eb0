package com.lorvirio.obiproplay.PremiumMovies;

import android.graphics.drawable.Drawable;

/**
 * Keeps the adapter for its owner activity and the row holder for its image, both needed by a().
 */
public final class MovieLogoListener implements c2.d<Drawable> {
    public final XPremiumM3uMoviesActivity.ItemAdapter holder;
    public final XPremiumM3uMoviesActivity.ItemAdapter.ItemViewHolder item;

    public MovieLogoListener(XPremiumM3uMoviesActivity.ItemAdapter holder, XPremiumM3uMoviesActivity.ItemAdapter.ItemViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    // Shows the fallback drawable in the item's image
    @Override
    public final void a() {
        try {
            // Failures here are dropped without logging.
            g1.c_2.h(this.holder.owner).m(2131231111).z(this.item.image);
        } catch (Exception e) {
        }
    }

    @Override
    public final void b(Object obj) {
        // The delivered drawable is not used; this method changes nothing.
        Drawable resource = (Drawable)obj;
    }
}
