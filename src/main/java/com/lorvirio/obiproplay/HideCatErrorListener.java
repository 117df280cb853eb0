package com.lorvirio.obiproplay;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed live-categories request leaves the lists empty.
 */
public final class HideCatErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("HideCatActivity", "live categories failed: " + error);
    }
}
