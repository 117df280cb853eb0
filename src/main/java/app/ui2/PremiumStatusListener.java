package app.ui2;

import android.widget.ImageView;

import com.lorvirio.obiproplay.PremiumMovies.XPremiumM3uMoviesActivity;

import org.json.JSONObject;

/**
 * Treats the response as a JSON string. Only when it has "prem_test" is the image view made
 * visible and loaded from that field's value.
 */
public final class PremiumStatusListener implements e1.p.b_2
{
    public final XPremiumM3uMoviesActivity activity;

    public PremiumStatusListener(XPremiumM3uMoviesActivity xPremiumM3uMoviesActivity)
    {
        this.activity = xPremiumM3uMoviesActivity;
    }

    @Override
    public final void a(Object obj)
    {
        String str = (String) obj;
        // A null response or malformed JSON leaves the image view untouched.
        if (str != null)
        {
            try
            {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has("prem_test"))
                {
                    ImageView imageView = (ImageView) activity.findViewById(2131428464);
                    imageView.setVisibility(0);
                    g1.c_2.h(activity).n(jSONObject.getString("prem_test")).z(imageView);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
