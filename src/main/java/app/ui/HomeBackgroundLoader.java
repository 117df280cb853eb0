/*
 * Reads the saved home background index (0 when none is saved), has Glide load that entry of
 * ChangeBackgroundFragment.BACKGROUNDS, and hands the image to a HomeBackgroundTarget built around
 * this loader.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Loads the home background chosen in the settings into the activity's backgroundLayout.
 */
public final class HomeBackgroundLoader implements Runnable {

    public final HomeActivity activity;

    public HomeBackgroundLoader(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int chosen = activity.getSharedPreferences("backgroundPref", 0).getInt("home_background", 0);
        Glide.with(activity).load(ChangeBackgroundFragment.BACKGROUNDS[chosen]).into(new HomeBackgroundTarget(this));
    }
}
