/*
 * Handles a Volley string response for the premium series screen: when the body is a JSON object
 * with a "prem_test" key, the activity's premium_badge image is made visible and that key's string
 * value is loaded into it through Glide.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uSeriesActivity;
import com.lorvirio.obiproplay.R;

import org.json.JSONObject;

public final class PremTestListener implements Response.Listener<String> {
    public final XPremiumM3uSeriesActivity activity;

    @Override
    public final void onResponse(String body) {

        // A null body does nothing, leaving the badge as it was.
        if (body != null) {
            try {
                JSONObject epg = new JSONObject(body);
                if (epg.has("prem_test")) {
                    ImageView imageView = this.activity.findViewById(R.id.premium_badge);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(this.activity).load(epg.getString("prem_test")).into(imageView);
                }
            } catch (Exception e) {
                // A malformed response leaves the image hidden
            }
        }
    }

    public PremTestListener(XPremiumM3uSeriesActivity activity) {
        this.activity = activity;
    }
}
