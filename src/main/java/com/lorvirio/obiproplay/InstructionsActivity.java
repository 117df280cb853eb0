/*
 * Shows the device's identifier and waits for a device key, finding a working server domain first.
 * onCreate builds the screen, decrypts the signing key, reads the device identifier and posts
 * ConnectionChecker. Once a network is connected and the screen is shown, the checker either picks
 * a stored domain from DomainStore at random or asks for a main domain; both paths end in
 * loadAllApiData. That call sends a signed, encrypted request and shows the returned device_key.
 * An empty, HTML or non-2xx answer goes through markDomainFailed, which records the domain, drops
 * it and tries another. AppConfig.domain is static state that each domain path writes and
 * loadAllApiData reads.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AppConfig;
import app.ui.DeviceIdProvider;
import app.ui.DeviceIdStore;
import app.ui.DomainsErrorListener;
import app.ui.DomainsRequest;
import app.ui.DomainsResponseListener;
import app.ui.FallbackConfigErrorListener;
import app.ui.FallbackConfigResponseListener;
import app.ui.FallbackDomainsErrorListener;
import app.ui.FallbackDomainsResponseListener;
import app.ui.LocaleContextWrapper;
import app.ui.RegisterErrorListener;
import app.ui.RegisterRequest;
import app.ui.RegisterResponseListener;
import app.ui.SupabaseErrorListener;
import app.ui.SupabaseRequest;
import app.ui.SupabaseResponseListener;

import app.crypto.MediaUtils;

import app.data.DomainStore;

import com.rtx.ibo4k.ibotwake.ibo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"deprecation"})
public class InstructionsActivity extends AppCompatActivity {
    public TextView macAddressView;
    public TextView deviceKeyView;
    public Button continueButton;
    // Stays "" if the identifier lookup in onCreate throws, and that empty value is then sent as
    // both mac_address and device_id.
    public String deviceId = "";
    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    public RelativeLayout rootLayout;
    // Set true in onCreate and onResume and false in onPause. The checker only starts a domain
    // lookup while it is true.
    public boolean isVisible;
    // A single instance is posted and removed by reference, so removeCallbacks in onDestroy
    // matches the pending post.
    public ConnectionChecker connectionChecker = new ConnectionChecker();
    public Handler checkerHandler = new Handler();
    public String supabaseUrl = "https://backend.example/rest/v1/surfix_ibo?select=*";
    // Filled only by saveDomains, which clears it first, so it holds just the latest server list.
    public Vector<String> domains = new Vector<>();
    // Passed with keyMaterial's bytes to SecretDecryptor.decrypt in onCreate; the result becomes
    // hmacKey.
    public String encryptedSecret = "0oKYDDN7iIjrrveJoQcgUaeCHWz3OtUpDjF5LZu2lJUtw_2_prxfBBugvP8sAHlO_Gi3a-mIxdCLnVNGpb5WWOlAZJov27Gk8MsawuUS9F5=";
    public String keyMaterial = "REPLACE_WITH_KEY";
    // Key for the HMAC in loadAllApiData. It stays "" if decryption in onCreate throws.
    public String hmacKey = "";

    // Polls until any network reports CONNECTED while the screen is shown, rechecking every 800 ms.
    // Once both hold it is not posted again; onDestroy removes a pending check.
    class ConnectionChecker implements Runnable {
        ConnectionChecker() {
        }

        @Override
        public final void run() {
            boolean connected = false;
            // "connectivity" is the system service name that returns a ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager) InstructionsActivity.this.getApplication().getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    // One connected network is enough; the loop stops at the first one.
                    for (int i = 0; i < allNetworkInfo.length; i++) {
                        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }
            }
            // Poll again until a network is connected and the screen is shown
            if (!connected || !InstructionsActivity.this.isVisible) {
                InstructionsActivity.this.checkerHandler.postDelayed(InstructionsActivity.this.connectionChecker, 800L);
            }
            // This is the exact negation of the repost test above, so each run either reschedules
            // itself or starts a lookup, never both. After a lookup starts, polling ends.
            if (connected && InstructionsActivity.this.isVisible) {
                try {
                    Vector<String> domainList = new DomainStore(InstructionsActivity.this).getDomains();
                    // The store is empty when no list has been saved yet or when markDomainFailed
                    // has removed every domain, so a main domain is requested instead.
                    if (domainList.isEmpty()) {
                        InstructionsActivity.this.fetchMainDomain();
                    } else {
                        InstructionsActivity.this.pickRandomDomain(domainList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads the "data" field, decodes it with MediaUtils.parseEncodedJson and takes its "domains"
    // array. The in-memory vector, the DomainStore contents and the total in "CatsTotalPref" are
    // replaced together. The failure record in "PrefCats_11" is cleared, so the failure ratio in
    // loadAllApiData starts again from zero. For example, saving four domains gives
    // CatsTotalPrefCount 4 with no failures. Any exception is printed and leaves whatever was
    // written up to that point.
    public static void saveDomains(InstructionsActivity instructionsActivity, JSONObject jSONObject) {
        try {
            instructionsActivity.domains.clear();
            JSONArray domainArray = MediaUtils.parseEncodedJson(jSONObject.getString("data")).getJSONArray("domains");
            if (domainArray != null && domainArray.length() > 0) {
                for (int i = 0; i < domainArray.length(); i++) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Appending to a StringBuilder stores any array element, not just strings, in
                    // its text form.
                    stringBuilder.append(domainArray.get(i));
                    instructionsActivity.domains.add(stringBuilder.toString());
                }
            }
            DomainStore domainStore = new DomainStore(instructionsActivity);
            domainStore.clearDomains();
            domainStore.addDomains(instructionsActivity.domains);
            SharedPreferences.Editor edit = instructionsActivity.getSharedPreferences("CatsTotalPref", 0).edit();
            edit.putInt("CatsTotalPrefCount", instructionsActivity.domains.size());
            edit.apply();
            instructionsActivity.getSharedPreferences("PrefCats_11", 0).edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the device identifier as both mac_address and device_id, along with the app type and
    // the fixed version "222.9". The JSON is encoded by MediaUtils.encodeJsonPayload and wrapped
    // in a "data" field. A new Volley queue is created on every call, and failures are only
    // printed.
    public static void registerDevice(InstructionsActivity instructionsActivity) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mac_address", instructionsActivity.deviceId);
            jSONObject.put("device_id", instructionsActivity.deviceId);
            jSONObject.put("app_type", AppConfig.appType);
            jSONObject.put("version", "222.9");
            String encodedPayload = MediaUtils.encodeJsonPayload(jSONObject.toString());
            JSONObject requestBody = new JSONObject();
            requestBody.put("data", encodedPayload);
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            Request request = new RegisterRequest(requestBody, new RegisterResponseListener(instructionsActivity), new RegisterErrorListener());
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Marks the failed domain as used up and retries with another one
    public static void markDomainFailed(InstructionsActivity instructionsActivity, String str, String failureReason) {
        try {
            Log.d("InstructionsActivity", "markDomainFailed: " + failureReason);
            DomainStore domainStore = new DomainStore(instructionsActivity);
            // A null or empty domain, or an empty store, skips the bookkeeping and goes straight
            // to fetchMainDomain.
            if (!(str == null || str.isEmpty() || domainStore.countDomains() <= 0L)) {
                SharedPreferences.Editor edit = instructionsActivity.getSharedPreferences("PrefCats_11", 0).edit();
                // The key is the domain with the characters - , . : / + _ removed, so "a.b-c" is
                // stored under "abc". The number of these keys is the failure count that
                // loadAllApiData reads. Two domains that differ only in those characters share one
                // key.
                edit.putString(str.replaceAll("[-,.:/+_]", ""), str);
                edit.apply();
                domainStore.deleteDomain(str);
                Vector<String> domainList = domainStore.getDomains();
                // Control reaches fetchMainDomain below only once the last stored domain has been
                // removed.
                if (!domainList.isEmpty()) {
                    instructionsActivity.pickRandomDomain(domainList);
                    return;
                }
            }
            instructionsActivity.fetchMainDomain();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses the same payload as registerDevice, but the answer goes to the Domains listeners, which
    // receive the activity. loadAllApiData calls it once at least half of the known domains have
    // failed.
    public static void fetchDomains(InstructionsActivity instructionsActivity) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mac_address", instructionsActivity.deviceId);
            jSONObject.put("device_id", instructionsActivity.deviceId);
            jSONObject.put("app_type", AppConfig.appType);
            jSONObject.put("version", "222.9");
            String encodedPayload = MediaUtils.encodeJsonPayload(jSONObject.toString());
            JSONObject requestBody = new JSONObject();
            requestBody.put("data", encodedPayload);
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            Request request = new DomainsRequest(requestBody, new DomainsResponseListener(instructionsActivity), new DomainsErrorListener(instructionsActivity));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method 0 is a GET, sent to the address returned by ibo.faketow(). fetchMainDomain calls this
    // when its request fails or its answer cannot be read.
    public static void fetchFallbackConfig(InstructionsActivity instructionsActivity) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            Request request = new StringRequest(0, ibo.faketow(), new FallbackConfigResponseListener(instructionsActivity), new FallbackConfigErrorListener(instructionsActivity));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Queries supabaseUrl through SupabaseRequest; both listeners receive the activity.
    public static void fetchSupabaseDomains(InstructionsActivity instructionsActivity) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            Request request = new SupabaseRequest(instructionsActivity.supabaseUrl, new SupabaseResponseListener(instructionsActivity), new SupabaseErrorListener(instructionsActivity));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A GET (method 0) to the address returned by ibo.fakeone(), with listeners that receive the
    // activity.
    public static void fetchFallbackDomains(InstructionsActivity instructionsActivity) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(instructionsActivity);
            Request request = new StringRequest(0, ibo.fakeone(), new FallbackDomainsResponseListener(instructionsActivity), new FallbackDomainsErrorListener(instructionsActivity));
            request.setShouldCache(false);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Picks one of the domains at random. An empty vector does nothing and loads no data.
    public final void pickRandomDomain(Vector<String> vector) {
        try {
            if (!vector.isEmpty()) {
                // nextInt(size) returns a value from 0 to size-1, so with three domains the index
                // is 0, 1 or 2.
                int nextInt = new Random().nextInt(vector.size());
                if (!vector.isEmpty()) {
                    AppConfig.domain = (String) vector.get(nextInt);
                    // "P2 UP" only labels the log line in loadAllApiData.
                    loadAllApiData("P2 UP");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the same encoded identifier payload as registerDevice, but through MainDomainRequest.
    // If the decoded "data" holds a "main_domain", that value becomes AppConfig.domain and
    // loadAllApiData runs. A missing field, undecodable data or a network error all lead to
    // fetchFallbackConfig.
    public final void fetchMainDomain() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mac_address", this.deviceId);
            jSONObject.put("device_id", this.deviceId);
            jSONObject.put("app_type", AppConfig.appType);
            jSONObject.put("version", "222.9");
            String encodedPayload = MediaUtils.encodeJsonPayload(jSONObject.toString());
            JSONObject requestBody = new JSONObject();
            requestBody.put("data", encodedPayload);
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Request mainDomainRequest = new MainDomainRequest(requestBody, new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    JSONObject jSONObject = (JSONObject) obj;
                    try {
                        AppConfig.domain = MediaUtils.parseEncodedJson(jSONObject.getString("data")).getString("main_domain");
                        InstructionsActivity.this.loadAllApiData("From S1");
                    } catch (Exception e) {
                        InstructionsActivity.fetchFallbackConfig(InstructionsActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    InstructionsActivity.fetchFallbackConfig(InstructionsActivity.this);
                }
            });
            mainDomainRequest.setShouldCache(false);
            requestQueue.add(mainDomainRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // str is only logged. The request body holds just mac_address and app_type, encrypted with
    // AppConfig.payloadKey and signed with hmacKey.
    public final void loadAllApiData(String str) {
        try {
            Log.d("InstructionsActivity", "loadAllApiData: " + str);
            // The domain is captured now so the callbacks blame the domain this request actually
            // went to, even if AppConfig.domain changes before the answer arrives.
            final String currentDomain = AppConfig.domain;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mac_address", this.deviceId);
            jSONObject.put("app_type", AppConfig.appType);
            String encryptedPayload = MediaUtils.encryptPayload(AppConfig.payloadKey, jSONObject.toString());
            String signature;
            // Sign the encrypted payload with HMAC-SHA256
            try {
                Mac instance = Mac.getInstance("HmacSHA256");
                instance.init(new SecretKeySpec(this.hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                // Flag 0 is Base64.DEFAULT, so the 32-byte MAC becomes 44 characters followed by a
                // line break.
                signature = Base64.encodeToString(instance.doFinal(encryptedPayload.getBytes(StandardCharsets.UTF_8)), 0);
            } catch (Exception e) {
                e.printStackTrace();
                // If signing fails, the request still goes out with an empty signature.
                signature = "";
            }
            jSONObject = new JSONObject();
            jSONObject.put("data", encryptedPayload);
            jSONObject.put("signature", signature);
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String apiUrl = AppConfig.domain + "/api/user_infomation.php";
            // The domain's /api/user_infomation.php is used only when the URL begins with one of
            // these two literal prefixes. Otherwise the request goes to ibo.adminlink().
            String requestUrl = !apiUrl.startsWith("pujjahttp://") && !apiUrl.startsWith("kajjahttps://") ? ibo.adminlink() : apiUrl;
            Request userInfoRequest = new UserInfoRequest(requestUrl, jSONObject, new Response.Listener() {
                @Override
                public final void onResponse(Object obj) {
                    JSONObject jSONObject = (JSONObject) obj;
                    try {
                        // An empty array, empty text or an HTML page counts as a bad domain, and
                        // markDomainFailed moves on to another one.
                        if (jSONObject.toString().trim().equals("[]") || jSONObject.toString().isEmpty() || jSONObject.toString().startsWith("<!DOCTYPE")) {
                            InstructionsActivity.markDomainFailed(InstructionsActivity.this, currentDomain, "doctype");
                            return;
                        }
                        // Refresh the domain list once at least half of the known domains have failed
                        boolean mostDomainsFailed = false;
                        try {
                            float total = InstructionsActivity.this.getSharedPreferences("CatsTotalPref", 0).getInt("CatsTotalPrefCount", 0);
                            float failed = InstructionsActivity.this.getSharedPreferences("PrefCats_11", 0).getAll().size();
                            // Worked example: a total of 4 with 2 failures gives 2 / 4 × 100 = 50,
                            // which triggers a refresh. A total of 0 skips the test, so nothing is
                            // divided by zero.
                            if (total != 0.0f && failed / total * 100.0f >= 50.0f) {
                                mostDomainsFailed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mostDomainsFailed) {
                            // The list refresh runs in parallel; this answer is still decoded
                            // below.
                            InstructionsActivity.fetchDomains(InstructionsActivity.this);
                        }
                        // The "data" field is decrypted with the same payloadKey used to encrypt
                        // the request, and its device_key is shown.
                        jSONObject = new JSONObject(MediaUtils.decryptPayload(AppConfig.payloadKey, jSONObject.getString("data")));
                        InstructionsActivity.this.deviceKeyView.setText(jSONObject.getString("device_key"));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    try {
                        // networkResponse is null on a timeout or when there is no connection. The
                        // resulting NullPointerException falls to the catch, so the domain is
                        // still marked failed.
                        int statusCode = error.networkResponse.statusCode;
                        Log.d("InstructionsActivity", "onErrorResponse: " + statusCode);
                        String statusText = String.valueOf(statusCode);
                        Log.d("InstructionsActivity", "onErrorResponse: " + statusText.substring(0, 1));
                        // Only the first digit is checked: 404 gives "4", so the domain is marked
                        // failed. A 2xx status reaching this listener leaves the domain in place,
                        // and nothing else happens.
                        if (!statusText.substring(0, 1).equals("2")) {
                            InstructionsActivity.markDomainFailed(InstructionsActivity.this, currentDomain, "error");
                        }
                    } catch (Exception e) {
                        InstructionsActivity.markDomainFailed(InstructionsActivity.this, currentDomain, "error_catch_no_response_code_comes");
                    }
                }
            });
            // Sets a 9000 ms timeout and one retry. With multiplier 1, Volley raises the timeout
            // for the retry to 18000 ms.
            userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 1, 1f));
            userInfoRequest.setShouldCache(false);
            requestQueue.add(userInfoRequest);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Wraps the base context through LocaleContextWrapper before any resources are read.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // isTablet is read from the R.bool.isTv resource and also chooses the window setup below.
        this.isTablet = getResources().getBoolean(R.bool.isTv);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        StringBuilder stringBuilder = new StringBuilder("onCreate: ");
        stringBuilder.append(this.isTablet);
        stringBuilder.append(" ");
        stringBuilder.append(this.displayMetrics.densityDpi);
        stringBuilder.append(" ");
        stringBuilder.append(this.displayMetrics.density);
        stringBuilder.append(" ");
        stringBuilder.append(this.displayMetrics.widthPixels);
        stringBuilder.append(" ");
        stringBuilder.append(this.displayMetrics.heightPixels);
        Log.d("InstructionsActivity", stringBuilder.toString());
        // The TV layout wins when HomeActivity.isTvDevice is true. Otherwise the tablet layout is
        // used when isTablet is set, and the phone layout when it is not.
        int layoutId = R.layout.activity_instructions_tablet;
        boolean isTelevision = HomeActivity.isTvDevice((UiModeManager) getSystemService("uimode"), this.displayMetrics.densityDpi);
        if (isTelevision) {
            layoutId = R.layout.activity_instructions_tv;
        } else if (!this.isTablet) {
            layoutId = R.layout.activity_instructions;
        }
        setContentView(layoutId);
        // Set before the checker's first run so that its post 100 ms later can start a lookup.
        this.isVisible = true;
        try {
            RelativeLayout relativeLayout = findViewById(R.id.rlayout);
            this.rootLayout = relativeLayout;
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.instructions_background));
        } catch (Exception e) {
            this.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.instructions_background));
            e.printStackTrace();
        }
        try {
            // Must run before any loadAllApiData call; the only route to it is the checker posted
            // at the end of onCreate.
            this.hmacKey = SecretDecryptor.decrypt(this.encryptedSecret, this.keyMaterial.getBytes());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (this.isTablet) {
            // 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN. Both branches set the two
            // flags, in different order.
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            // getActionBar returns the framework bar, not the AppCompat one, and it may be null.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            SubscriptionActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }
        ((TextView) findViewById(R.id.txt_title)).setTypeface(Typeface.createFromAsset(getAssets(), "santor.otf"));
        try {
            // Both branches use the first identifier. DeviceIdStore gets colons escaped as %3A
            // (for example "AA:BB" becomes "AA%3ABB"), while deviceId keeps the raw form for
            // display and payloads.
            String[] deviceIds = DeviceIdProvider.getDeviceIds(this);
            if (deviceIds.length > 1) {
                DeviceIdStore.setDeviceId(deviceIds[0].replace(":", "%3A"));
                this.deviceId = deviceIds[0];
            } else {
                this.deviceId = deviceIds[0];
                DeviceIdStore.setDeviceId(deviceIds[0].replace(":", "%3A"));
            }
        } catch (Exception lookupError) {
            lookupError.printStackTrace();
        }
        this.macAddressView = findViewById(R.id.txt_mac);
        this.deviceKeyView = findViewById(R.id.txt_device_key);
        this.continueButton = findViewById(R.id.btn_continue);
        this.macAddressView.setText(this.deviceId);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    Intent intent = new Intent(InstructionsActivity.this, HomeActivity.class);
                    intent.putExtra("playlist", "yes");
                    // 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK, so the home
                    // screen replaces this task instead of stacking on it.
                    intent.setFlags(268468224);
                    InstructionsActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first check runs after 100 ms; later rechecks come every 800 ms.
        this.checkerHandler.postDelayed(this.connectionChecker, 100L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes a pending recheck so the handler stops running the checker after the activity is
        // gone. Requests already queued in Volley are not cancelled.
        this.checkerHandler.removeCallbacks(this.connectionChecker);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("InstructionsActivity", "onPause: called");
        // While paused, the checker keeps reposting itself but starts no lookup until onResume
        // sets the flag again.
        this.isVisible = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.isVisible = true;
    }
}
