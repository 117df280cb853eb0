/*
 * Receives a Volley string response and parses it as a JSON object. When the object has a
 * prem_test field, it shows the premium_badge view and loads that field's string into it with
 * Glide.
 */
package app.ui2;

import android.widget.ImageView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;
import com.lorvirio.obiproplay.R;

import org.json.JSONObject;

public final class PremiumStatusListener implements Response.Listener<String>
{
    public final XPremiumM3uMoviesActivity activity;

    public PremiumStatusListener(XPremiumM3uMoviesActivity xPremiumM3uMoviesActivity)
    {
        this.activity = xPremiumM3uMoviesActivity;
    }

    @Override
    public final void onResponse(String str)
    {
        if (str != null)
        {
            try
            {
                JSONObject jSONObject = new JSONObject(str);
                // Without prem_test, the badge keeps its current visibility. A body that is not a
                // JSON object throws, and the exception is only logged.
                if (jSONObject.has("prem_test"))
                {
                    ImageView imageView = activity.findViewById(R.id.premium_badge);
                    // 0 is View.VISIBLE.
                    imageView.setVisibility(0);
                    Glide.with(activity).load(jSONObject.getString("prem_test")).into(imageView);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
