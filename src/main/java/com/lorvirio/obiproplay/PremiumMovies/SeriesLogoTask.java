package com.lorvirio.obiproplay.PremiumMovies;

/**
 * Shows the series' TMDB logo once the details have settled.
 */
public final class SeriesLogoTask implements Runnable {
    public final SeriesDetailsCallback callback;

    public SeriesLogoTask(SeriesDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.showLogo();
    }
}
