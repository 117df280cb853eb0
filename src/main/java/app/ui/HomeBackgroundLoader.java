package app.ui;

import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

/**
 * Loads the home background into the activity's backgroundLayout.
 */
public final class HomeBackgroundLoader implements Runnable {

    public final HomeActivity activity;

    public HomeBackgroundLoader(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Glide.with(activity).load(R.drawable.home_background).into(new HomeBackgroundTarget(this));
    }
}
