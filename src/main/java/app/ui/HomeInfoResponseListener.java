/*
 * Fills the home screen's contact panel from a Volley JSON response, copying the "info", "email"
 * and "phone" strings into three TextViews.
 */
package app.ui;

import android.widget.TextView;

import com.android.volley.Response;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

import org.json.JSONObject;

public final class HomeInfoResponseListener implements Response.Listener {

    public final HomeActivity activity;

    public HomeInfoResponseListener(HomeActivity activity) { this.activity = activity; }

    @Override public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            TextView textView = activity.findViewById(R.id.txtView_contactus);
            textView.setSelected(true);

            TextView tv_email = activity.findViewById(R.id.txtView_email);
            TextView tv_phoneNo = activity.findViewById(R.id.txtView_phone);

            // The fields are set in order, and getString throws on a missing key. A response
            // without "email" therefore shows the info text but leaves email and phone unchanged.
            textView.setText(response.getString("info"));
            tv_email.setText(response.getString("email"));
            tv_phoneNo.setText(response.getString("phone"));
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}
