/*
 * Shows the device identity screen. The first id from DeviceIdProvider is stored in DeviceIdStore
 * with its colons percent-encoded, and is shown in raw form with the message from the "key" extra.
 * The close button ends the task's activities. On TV devices a listener re-hides the system bars
 * two seconds after they reappear, using the static hideSystemUi, which MoviesOneSingleActivity
 * also calls.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.DeviceIdStore;
import app.ui.LocaleContextWrapper;
import app.ui.DeviceIdProvider;

public class SubscriptionActivity extends AppCompatActivity {
    public String userName = "";
    public boolean isTv;
    public DisplayMetrics displayMetrics;
    public String message = "";

    @Override
    public final void attachBaseContext(Context newBase)  {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isTv = getResources().getBoolean(R.bool.isTv);
        displayMetrics = new DisplayMetrics();

        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(displayMetrics);
        Log.d("SubscriptionAct","onCreate: "+isTv + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        // Chooses between three layouts: the new layout when isTvDevice is true, otherwise the TV
        // or mobile layout according to the isTv resource.
        setContentView(HomeActivity.isTvDevice((UiModeManager) this.getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi) ? R.layout.activity_new_subscription : (isTv ? R.layout.activity_subscription : R.layout.subscription_mobile));
        if (isTv) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(0x00000008);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            hideSystemUi(this);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try{
            String[] devIds = DeviceIdProvider.getDeviceIds(this);
            // Both branches take devIds[0]. An empty array throws, and the catch leaves userName
            // as "". An id "ab:cd" is stored as "ab%3Acd" but shown as "ab:cd".
            if(devIds.length > 1){
                DeviceIdStore.setDeviceId(devIds[0].replace(":", "%3A"));
                userName = devIds[0];
            }else{
                userName = devIds[0];
                DeviceIdStore.setDeviceId(devIds[0].replace(":", "%3A"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }



        // A missing "key" gives "", but a null extras bundle would throw here.
        message = getIntent().getExtras().getString("key","");
        ((TextView)findViewById(R.id.user_name)).setText(""+ userName);
        ((TextView)findViewById(R.id.deviceMsg)).setText(""+ message);

        Button close_app = (Button) findViewById(R.id.close_app);
        close_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes this activity and the ones below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // Runs when either the fullscreen flag or the hide-navigation flag has been
                // cleared, for example after the user swipes. The bars are hidden again 2000 ms
                // later, and only on TV.
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                        || (i & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isTv)
                                hideSystemUi(SubscriptionActivity.this);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Without an immersive flag, these bars come back on user interaction, which is why onCreate
     * installs a listener to call this method again.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        ActionBar actionBar = activity.getActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }
}
