/*
 * Parses the text body of a details request for XPremiumM3uMoviesActivity as JSON and writes the
 * logo, backdrop, runtime, year and overview into that activity's fields and views. Each section
 * sits in its own try block, so a missing or malformed field only swaps that section for a
 * placeholder or the not_known string, and the later sections still run. After the overview is
 * shown, the owner's pendingItems list decides whether one more details load is started before the
 * list is cleared. A body that looks like HTML, equals "null" or fails to parse goes to the
 * owner's onDetailsFailed instead.
 */
package com.lorvirio.obiproplay.PremiumMovies;

import com.lorvirio.obiproplay.R;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MovieDetailsCallback implements Response.Listener<String> {
    /**
     * Activity whose fields and views every section reads and writes; it is kept from construction
     * until the response arrives.
     */
    public final XPremiumM3uMoviesActivity owner;
    public final String key;

    public MovieDetailsCallback(XPremiumM3uMoviesActivity owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onResponse(String obj) {
        XPremiumM3uMoviesActivity host;
        MovieDetailsCallback callback = this;
        String response = obj;

        String tempLogo;
        String tempPoster;
        String tempRate;
        try {
            // The prefix test is case-sensitive, so a body starting "<!DOCTYPE" passes here, fails
            // in the JSONObject constructor, and still reaches onDetailsFailed through the outer
            // catch.
            if (!response.startsWith("<!doctype") && !response.equals("null")) {
                JSONObject jsonObject = new JSONObject(response);

                try {
                    // Only the first entry of images.logos is used; if the images object or the
                    // logos array is missing, this throws and the catch below hides the logo.
                    JSONArray array = jsonObject.getJSONObject("images").getJSONArray("logos");
                    if (array.length() > 0) {
                        callback.owner.logoUrl = "http://image.tmdb.org/t/p/w500/" + array.getJSONObject(0).getString("file_path");
                        if (!callback.owner.logoUrl.equals(null) && !callback.owner.logoUrl.equals("") && !callback.owner.logoUrl.equals("null") && !callback.owner.logoUrl.isEmpty() && !callback.owner.logoUrl.equalsIgnoreCase("N/A")) {
                            // The logo is not drawn here: a MovieLogoTask built from this callback
                            // is posted to the owner's handler to run after 2000 ms.
                            callback.owner.handler.postDelayed(new MovieLogoTask(callback), 2000L);
                        } else {
                            tempRate = "";
                            host = callback.owner;
                            host.logoUrl = tempRate;
                            // 8 is View.GONE, so the logo view takes no space; logoUrl is set to
                            // empty first.
                            host.logoView.setVisibility(8);
                        }
                    } else {
                        tempPoster = "";
                        host = callback.owner;
                        host.logoUrl = tempPoster;
                        host.logoView.setVisibility(8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tempLogo = "";
                    XPremiumM3uMoviesActivity activity = callback.owner;
                    activity.logoUrl = tempLogo;
                    activity.logoView.setVisibility(8);
                }

                try {
                    if (jsonObject.has("backdrop_path")) {
                        // backdrop_path is appended directly after w1280, and backdropUrl is
                        // stored before the owner's static loadBackdrop is called.
                        callback.owner.backdropUrl = "https://image.tmdb.org/t/p/w1280" + jsonObject.getString("backdrop_path");
                        XPremiumM3uMoviesActivity.loadBackdrop(callback.owner);
                    } else {
                        // The same placeholder is used when the field is absent here or when
                        // getString throws in the catch below.
                        Glide.with(callback.owner).load(R.drawable.backdrop_placeholder).dontAnimate().into(callback.owner.backdropView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(callback.owner).load(R.drawable.backdrop_placeholder).dontAnimate().into(callback.owner.backdropView);
                }

                try {
                    // A duration the owner already holds is shown exactly as stored. Only when it
                    // is empty, "N/A" in any case or "null" is runtime read from the response.
                    if (!callback.owner.duration.isEmpty() && callback.owner.duration != null && !callback.owner.duration.equalsIgnoreCase("N/A") && !callback.owner.duration.equals("null")) {
                        callback.owner.durationText.setText(callback.owner.duration);
                    } else if (jsonObject.has("runtime")) {
                        callback.owner.duration = jsonObject.getString("runtime");
                        if (!callback.owner.duration.isEmpty() && callback.owner.duration != null && !callback.owner.duration.equalsIgnoreCase("N/A") && !callback.owner.duration.equals("null")) {
                            // Runtime is in whole minutes; under 60 it is shown bare, for example
                            // "45" gives "45m".
                            if (Integer.parseInt(callback.owner.duration) < 60) {
                                callback.owner.durationText.setText(callback.owner.duration + "m");
                            } else {
                                // For example "135" gives 135 / 60 = 2 and 135 % 60 = 15, shown as
                                // "2hr 15min"; "60" gives "1hr 0min".
                                int minutes = Integer.parseInt(callback.owner.duration) % 60;
                                int hours = Integer.parseInt(callback.owner.duration) / 60;
                                callback.owner.durationText.setText(hours + "hr " + minutes + "min");
                            }
                        } else {
                            tempRate = callback.owner.getResources().getString(R.string.not_known);
                            callback.owner.duration = tempRate;
                            callback.owner.durationText.setText(callback.owner.duration);
                        }
                    } else {
                        tempPoster = callback.owner.getResources().getString(R.string.not_known);
                        callback.owner.duration = tempPoster;
                        callback.owner.durationText.setText(callback.owner.duration);
                    }
                } catch (Exception e) {
                    // A runtime that is not a whole number, such as "98.5", makes parseInt throw,
                    // and the duration is then stored and shown as not_known.
                    e.printStackTrace();
                    tempLogo = callback.owner.getResources().getString(R.string.not_known);
                    callback.owner.duration = tempLogo;
                    callback.owner.durationText.setText(callback.owner.duration);
                }

                try {
                    if (!callback.owner.releaseDate.isEmpty() && callback.owner.releaseDate != null && !callback.owner.releaseDate.equalsIgnoreCase("N/A") && !callback.owner.releaseDate.equals("null")) {
                        // The year is the first four characters, so "2019-05-24" shows "2019"; a
                        // stored date shorter than four characters throws and ends in the
                        // not_known branch of the catch.
                        callback.owner.yearText.setText(callback.owner.releaseDate.substring(0, 4));
                    } else if (jsonObject.has("release_date")) {
                        callback.owner.releaseDate = jsonObject.getString("release_date");
                        if (!callback.owner.releaseDate.isEmpty() && callback.owner.releaseDate != null && !callback.owner.releaseDate.equalsIgnoreCase("N/A") && !callback.owner.releaseDate.equals("null")) {
                            callback.owner.yearText.setText(callback.owner.releaseDate.substring(0, 4));
                        } else {
                            tempRate = callback.owner.getResources().getString(R.string.not_known);
                            callback.owner.releaseDate = tempRate;
                            callback.owner.yearText.setText(callback.owner.releaseDate);
                        }
                    } else {
                        tempPoster = callback.owner.getResources().getString(R.string.not_known);
                        callback.owner.releaseDate = tempPoster;
                        callback.owner.yearText.setText(callback.owner.releaseDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tempPoster = callback.owner.getResources().getString(R.string.not_known);
                    callback.owner.releaseDate = tempPoster;
                    callback.owner.yearText.setText(callback.owner.releaseDate);
                }

                // Movies pass an empty tagline to showOverview.
                callback.owner.showOverview(jsonObject, "");

                try {
                    // With two or more pending names, the backdrop is reset and details are loaded
                    // again with "repeat" unless the last name equals currentItem.name. Unless a
                    // step throws first, the list ends empty either way.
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

                    // Zero or one pending name: the list is cleared and no further load is
                    // started.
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
            // Also reached when JSON parsing fails or showOverview throws, since neither sits in
            // an inner try.
            host = callback.owner;
            host.onDetailsFailed();
            e.printStackTrace();
        }
    }
}
