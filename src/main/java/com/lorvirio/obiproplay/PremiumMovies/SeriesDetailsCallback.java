/*
 * Parses the text body of a details request for XPremiumM3uSeriesActivity as JSON and fills in the
 * logo, backdrop, first-air year, tagline and overview on that activity. Each section has its own
 * try block, so a bad field only swaps that section for a placeholder or not_known. Then the
 * owner's pendingItems list decides whether one more details load runs. An HTML-looking body, the
 * text "null" or a parse failure goes to onDetailsFailed.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import com.lorvirio.obiproplay.R;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesDetailsCallback implements Response.Listener<String> {
    /**
     * Activity whose fields and views every section reads and writes until the response arrives.
     */
    public final XPremiumM3uSeriesActivity owner;
    public final String key;

    public SeriesDetailsCallback(XPremiumM3uSeriesActivity owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResponse(String obj) {
        XPremiumM3uSeriesActivity host;
        SeriesDetailsCallback callback = this;
        String response = obj;

        String tempRate;
        String tempYear;
        try {
            // The prefix test is case-sensitive; a body starting "<!DOCTYPE" fails in the
            // JSONObject constructor instead and reaches onDetailsFailed through the outer catch.
            if (!response.startsWith("<!doctype") && !response.equals("null")) {
                JSONObject jsonObject = new JSONObject(response);

                try {
                    // Only the first logo is used; a missing images object or logos array throws
                    // and the catch hides the logo.
                    JSONArray array = jsonObject.getJSONObject("images").getJSONArray("logos");
                    if (array.length() > 0) {
                        callback.owner.logoUrl = "http://image.tmdb.org/t/p/w500/" + array.getJSONObject(0).getString("file_path");
                        if (!callback.owner.logoUrl.equals(null) && !callback.owner.logoUrl.equals("") && !callback.owner.logoUrl.equals("null") && !callback.owner.logoUrl.isEmpty() && !callback.owner.logoUrl.equalsIgnoreCase("N/A")) {
                            // Drawing is deferred: a SeriesLogoTask built from this callback is
                            // posted to the owner's handler to run after 2000 ms.
                            callback.owner.handler.postDelayed(new SeriesLogoTask(callback), 2000L);
                        } else {
                            host = callback.owner;
                            host.logoUrl = "";
                            // 8 is View.GONE, so the hidden logo takes no space.
                            host.logoView.setVisibility(8);
                        }
                    } else {
                        host = callback.owner;
                        host.logoUrl = "";
                        host.logoView.setVisibility(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    host = callback.owner;
                    host.logoUrl = "";
                    host.logoView.setVisibility(8);
                }

                try {
                    if (jsonObject.has("backdrop_path")) {
                        // backdrop_path is appended directly after w1280, and backdropUrl is
                        // stored before loadBackdrop is called.
                        callback.owner.backdropUrl = "https://image.tmdb.org/t/p/w1280" + jsonObject.getString("backdrop_path");
                        XPremiumM3uSeriesActivity.loadBackdrop(callback.owner);
                    } else {
                        Glide.with(callback.owner).load(R.drawable.backdrop_placeholder).dontAnimate().into(callback.owner.backdropView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(callback.owner).load(R.drawable.backdrop_placeholder).dontAnimate().into(callback.owner.backdropView);
                }

                try {
                    // A first-air date the owner already holds wins. Only when it is empty, "N/A"
                    // or "null" is first_air_date read from the response, and its first four
                    // characters are shown, for example "2008-01-20" gives "2008".
                    if (!callback.owner.firstAirDate.isEmpty() && callback.owner.firstAirDate != null && !callback.owner.firstAirDate.equalsIgnoreCase("N/A") && !callback.owner.firstAirDate.equals("null")) {
                        callback.owner.yearText.setText(callback.owner.firstAirDate.substring(0, 4));
                    } else if (jsonObject.has("first_air_date")) {
                        callback.owner.firstAirDate = jsonObject.getString("first_air_date");
                        if (!callback.owner.firstAirDate.isEmpty() && callback.owner.firstAirDate != null && !callback.owner.firstAirDate.equalsIgnoreCase("N/A") && !callback.owner.firstAirDate.equals("null")) {
                            callback.owner.yearText.setText(callback.owner.firstAirDate.substring(0, 4));
                        } else {
                            tempYear = callback.owner.getResources().getString(R.string.not_known);
                            callback.owner.firstAirDate = tempYear;
                            callback.owner.yearText.setText(callback.owner.firstAirDate);
                        }
                    } else {
                        tempRate = callback.owner.getResources().getString(R.string.not_known);
                        callback.owner.firstAirDate = tempRate;
                        callback.owner.yearText.setText(callback.owner.firstAirDate);
                    }
                } catch (Exception e) {
                    // Also reached when a date has fewer than four characters and substring
                    // throws.
                    e.printStackTrace();
                    tempYear = callback.owner.getResources().getString(R.string.not_known);
                    callback.owner.firstAirDate = tempYear;
                    callback.owner.yearText.setText(callback.owner.firstAirDate);
                }

                try {
                    if (jsonObject.has("tagline")) {
                        // Without a tagline field, the owner's existing tagline is kept and passed
                        // on unchanged.
                        callback.owner.tagline = jsonObject.getString("tagline");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the movie screen, the series tagline is passed to showOverview.
                callback.owner.showOverview(jsonObject, callback.owner.tagline);

                try {
                    // With two or more pending names, the backdrop is reset and details are
                    // reloaded with "repeat" unless the last name equals currentItem.name. Barring
                    // an exception, the list ends empty either way.
                    if (!callback.owner.pendingItems.isEmpty() && callback.owner.pendingItems != null && callback.owner.pendingItems.size() > 1) {
                        try {
                            Glide.with(callback.owner).load(R.drawable.backdrop_placeholder).dontAnimate().into(callback.owner.backdropView);
                            if (!((String)callback.owner.pendingItems.get(callback.owner.pendingItems.size() - 1)).equals(callback.owner.currentItem.name)) {
                                callback.owner.loadDetails("repeat");
                            } else {
                                callback.owner.pendingItems.clear();
                            }
                            callback.owner.pendingItems.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // Zero or one pending name: the list is cleared and no reload is started.
                    callback.owner.pendingItems.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

            // Reached only when the guard at the top rejects the body.
            host = callback.owner;
            host.onDetailsFailed();
        } catch (Exception e) {
            // Also catches parse failures and exceptions from showOverview, which sit outside the
            // inner try blocks.
            host = callback.owner;
            host.onDetailsFailed();
            e.printStackTrace();
        }
    }
}
