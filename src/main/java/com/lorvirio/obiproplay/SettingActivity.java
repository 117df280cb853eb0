/*
 * Runs the settings screen: a grid of fourteen menu entries whose click position opens a system
 * settings screen, a fragment in the settings container, another activity, or one of several
 * full-screen dialogs. Each dialog picks a TV, tablet or phone layout through
 * HomeActivity.isTvDevice and isTablet, loads its background with Glide, shows the stored choice
 * by swapping select and not-select drawables read from SharedPreferences, and hands the icons and
 * the dialog to its Save button's listener. The parental password dialog keeps its views, input
 * connections and FullKeyboardParentControl in fields that the overridden keyboard callbacks
 * share, so the keyboard can move input between the current and new password fields and submit the
 * change. Choosing a language stores the code and restarts this activity with an extra that makes
 * onCreate reopen the language dialog, while Back pops the fragment back stack before falling
 * through to default handling.
 */
package com.lorvirio.obiproplay;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adapters.LanguageAdapter;
import adapters.MenuAdapter;

import com.lorvirio.obiproplay.Keyboards.FullKeyboardParentControl;

import java.io.File;
import java.util.Vector;

import models.LanguageItem;

import app.ui.AppConfig;
import app.ui.AppInfoFragment;
import app.ui.AutoBootNoClickListener;
import app.ui.BackgroundTarget;
import app.ui.ChangeBackgroundFragment;
import app.ui.ConfirmDialogOkListener;
import app.ui.ContentTypeClickListener;
import app.ui.CurrentPasswordFocusListener;
import app.ui.DialogKeyListener;
import app.ui.DismissDialogListener;
import app.ui.FirstOptionSelectClickListener;
import app.ui.LocaleContextWrapper;
import app.ui.OptionRowFocusListener;
import app.ui.PermissionCallback;
import app.ui.PermissionErrorCallback;
import app.ui.PlaceholderBackgroundTarget;
import app.ui.PlaceholderBackgroundTargetAlt;
import app.ui.PlayerChoiceClickListener;
import app.ui.PlayerSelectClickListener;
import app.ui.SaveAutoBootListener;
import app.ui.SaveMoreOptionsListener;
import app.ui.SecondOptionSelectClickListener;
import app.ui.SelectFirstOptionAltListener;
import app.ui.SelectSecondOptionAltListener;
import app.ui.SelectToggleClickListenerA;
import app.ui.SelectToggleClickListenerB;
import app.ui.SelectToggleClickListenerC;
import app.ui.SelectToggleClickListenerD;
import app.ui.SelectToggleClickListenerE;
import app.ui.SelectToggleClickListenerF;
import app.ui.SettingBackgroundTarget;
import app.ui.SettingBackgroundTargetB;
import app.ui.SettingFocusStylerFive;
import app.ui.SettingFocusStylerFour;
import app.ui.SettingFocusStylerOne;
import app.ui.SettingFocusStylerThree;
import app.ui.SettingFocusStylerTwo;
import app.ui.SettingPasswordFocusListener;
import app.ui.SettingsFragment;
import app.ui.TextPairFocusListener;
import app.ui.TextPairSecondFocusListener;
import app.ui.ThirdOptionSelectClickListener;
import app.ui.ThreeTextFocusListener;
import app.ui.ThreeTitleFocusAltListener;
import app.ui.ThreeTitleFocusListener;
import app.ui.TitleFocusAltListener;
import app.ui.TitleFocusListener;
import app.ui.ToggleUtf8Listener;
import app.ui.TwoOptionSelectClickListener;

import util.DisplayLog;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * The four FullKeyboardParentControl interfaces are implemented here so that the overridden
 * methods below (setPasswordFieldsFocusable, onKeyboardSubmit, switchToNewPassword,
 * switchToCurrentPassword) can act on the password views and input connections that this activity
 * holds in its own fields.
 */
public class SettingActivity extends AppCompatActivity implements FullKeyboardParentControl.ParentControlHost,FullKeyboardParentControl.ParentControlListener,FullKeyboardParentControl.ParentControlCallback, FullKeyboardParentControl.ParentControlClient {

    /**
     * Menu labels in display order. The index of each label is the position that the grid click
     * handler switches on, so adding, removing or reordering an entry here means changing the
     * matching case in onCreate as well.
     */
    public Vector<String> menuItems = new Vector<>();
    public GridView menuGrid;
    /**
     * Read from the R.bool.isTv resource in onCreate. Every layout choice checks
     * HomeActivity.isTvDevice first, so this flag only matters for devices that fail that check;
     * it also chooses the window setup branch in onCreate.
     */
    public boolean isTablet;
    /**
     * Passed to DisplayLog.startMetricsLog in onCreate. Its densityDpi is then given to every
     * isTvDevice call and to both adapters, so it has to be set up before any dialog is opened.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Obtained from UI_MODE_SERVICE in onCreate and passed to isTvDevice and the adapters; the
     * dialog helpers read it from the activity they receive.
     */
    public UiModeManager uiModeManager;
    /**
     * Holds the fragment most recently placed in R.id.settings_container by the menu (update, app
     * info or background), and is replaced on each such click.
     */
    public Fragment currentFragment;
    /**
     * Only the parental password dialog is kept in this field; the other dialogs are locals. The
     * delayed dismissal in onKeyboardSubmit reads this field, so it always closes the password
     * dialog opened last.
     */
    public Dialog dialog;
    /**
     * Both password fields and both connections stay null until showParentPasswordDialog runs, and
     * each opening of that dialog replaces them with views from the newly inflated layout.
     */
    public EditText currentPasswordField;
    public EditText newPasswordField;
    /**
     * The keyboard writes into these connections instead of the system input method, and switching
     * focus between the fields means swapping which connection the keyboard holds.
     */
    public InputConnection currentPasswordConnection;
    public InputConnection newPasswordConnection;
    /**
     * Root layout of the settings screen, found in onCreate and given the settings background
     * image, or the fallback colour if loading fails.
     */
    public RelativeLayout backgroundLayout;
    /**
     * The on-screen keyboard taken from the password dialog layout. Its current focus item string
     * ("currentParentPassword" or "newParentPassword") is the state the switch methods check
     * before they act.
     */
    public FullKeyboardParentControl keyboard;
    /**
     * Language list for the grid, rebuilt on every showLanguageDialog call; grid positions index
     * into it when a language is picked.
     */
    public Vector<LanguageItem> languages = new Vector<>();

    @Override
    public final void attachBaseContext(Context context) {
        // Because the base context is the wrapped one, every getResources call in this activity,
        // including the menu labels read in onCreate, resolves through whatever
        // LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Sets both password fields to the same focusable state. If it is called before the password
     * dialog exists, both fields are null and the resulting exception is caught and printed, so
     * the call does nothing.
     */
    @Override
    public final void setPasswordFieldsFocusable(boolean focusable) {
        try {
            if (focusable) {
                currentPasswordField.setFocusable(true);
                newPasswordField.setFocusable(true);
            } else {
                currentPasswordField.setFocusable(false);
                newPasswordField.setFocusable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the current-password field the focused drawable and the new-password field the
     * unfocused one, the starting look of the dialog and the look restored by
     * switchToCurrentPassword.
     */
    public final void highlightPasswordFields() {
        currentPasswordField.setBackgroundResource(R.drawable.edit_focused);
        newPasswordField.setBackgroundResource(R.drawable.edit_unfocused);
    }

    /**
     * Builds the parental password dialog and stores its views, input connections and keyboard on
     * the activity so the keyboard callbacks can reach them later. The keyboard starts on the
     * current-password field with focus item "currentParentPassword". Any exception in the outer
     * block is printed and the dialog is not shown.
     */
    public static void showParentPasswordDialog(SettingActivity activity) {
        try {
            activity.dialog = new Dialog(activity);
            int layoutRes;
            // The TV check comes first, so a device that passes isTvDevice gets the TV layout even
            // when isTablet is also true; tablet comes next and phone is the fallback.
            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_password_tv;
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_password_tablet;
            } else {
                layoutRes = R.layout.dialog_password;
            }
            // Inflate the layout
            View layout = LayoutInflater.from(activity).inflate(layoutRes, null);

            // Background layout
            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            // The drawable is loaded through Glide into a SettingBackgroundTarget built with
            // rLayout. If the call throws synchronously, the fallback colour is set at once so the
            // dialog still has a background.
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new SettingBackgroundTarget(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            // Password fields
            activity.currentPasswordField = layout.findViewById(R.id.edit_current_password);
            activity.newPasswordField = layout.findViewById(R.id.edit_new_password);

            // Keyboard
            activity.keyboard = layout.findViewById(R.id.parent_keyboard);

            // Dialog setup
            activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.dialog.setContentView(layout);
            activity.dialog.setCancelable(true);
            try {
                // A transparent window background lets the layout's own background, loaded above,
                // be the only visible backdrop.
                activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Password field setup
            activity.currentPasswordField.setRawInputType(1);
            activity.currentPasswordField.setTextIsSelectable(true);
            activity.newPasswordField.setRawInputType(1);
            activity.newPasswordField.setTextIsSelectable(true);

            // Input connections
            activity.currentPasswordConnection = activity.currentPasswordField.onCreateInputConnection(new EditorInfo());
            activity.newPasswordConnection = activity.newPasswordField.onCreateInputConnection(new EditorInfo());

            // Initial field highlighting
            activity.highlightPasswordFields();

            // Set up keyboard
            activity.keyboard.setInputConnection(activity.currentPasswordConnection);
            activity.keyboard.setCurrentFocusItem("currentParentPassword");

            // Focus listeners
            activity.currentPasswordField.setOnFocusChangeListener(new CurrentPasswordFocusListener(activity));

            activity.newPasswordField.setOnFocusChangeListener(new SettingPasswordFocusListener(activity));

            // Dialog layout parameters
            try {
                // Multiplying by 1 leaves the values unchanged, so the dialog window is sized to
                // the full display width and height in pixels.
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                activity.dialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Show the dialog
            activity.dialog.show();

            // Key listener setup
            try {
                if (activity.dialog != null && activity.keyboard != null) {
                    activity.dialog.setOnKeyListener(new DialogKeyListener(activity));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button confirmation dialog chosen by device type. Cancel is wired to
     * DismissDialogListener with the dialog, and OK to ConfirmDialogOkListener, which gets both
     * the activity and the dialog. Any exception is printed and nothing is shown.
     */
    public static void showConfirmDialog(SettingActivity activity) {
        try {
            Dialog dialog = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_confirm_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_confirm_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_confirm;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new SettingBackgroundTargetB(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(true);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the password dialog, these buttons are looked up through the dialog, which
            // works because setContentView has already been called.
            Button submit = dialog.findViewById(R.id.btn_ok);
            Button cancel = dialog.findViewById(R.id.btn_cancel);

            cancel.setOnClickListener(new DismissDialogListener(dialog));
            submit.setOnClickListener(new ConfirmDialogOkListener(activity, dialog));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the keyboard's enter key. The label "Next" moves input to the new-password field;
     * any other value is treated as submit. Both fields must have non-blank text after trimming.
     * The untrimmed current field is compared with AppConfig.portalPassword, and on a match the
     * trimmed new value is saved and becomes the in-memory password. A mismatch only shows a toast
     * and leaves the dialog open.
     */
    @Override
    public final void onKeyboardSubmit(String value) {
        try {
            // The enter key label is set to "Next" or "Submit" by the switch methods, so this
            // string test relies on those exact labels.
            if (value.equals("Next")) {
                // Enter on the current password field moves to the new password field
                switchToNewPassword();
            } else {
                // Handle password change logic
                String message;
                // Both checks use trimmed text, so a field that holds only spaces counts as empty
                // and leads to the short "Fields Cannot Be Empty" toast below.
                if (!currentPasswordField.getText().toString().trim().isEmpty() && !newPasswordField.getText().toString().trim().isEmpty()) {
                    Log.d("SettingActivity", "onConnectButtonClick");
                    // Here the current field is compared without trimming. With the stored
                    // password "1234", typing "1234 " passes the non-empty check but fails this
                    // comparison and shows the wrong-password message.
                    if (currentPasswordField.getText().toString().equals(AppConfig.portalPassword)) {
                        // commit writes the new password to the "Preferences" file under
                        // "portalpass" synchronously before the in-memory copy is updated, so both
                        // hold the same trimmed value.
                        SharedPreferences.Editor editor = getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit();
                        editor.putString("portalpass", newPasswordField.getText().toString().trim());
                        editor.commit();
                        AppConfig.portalPassword = newPasswordField.getText().toString().trim();
                        message = getResources().getString(R.string.password_changed);
                        // Dismissal is delayed by 500 ms and reads the dialog field when it runs;
                        // the null and isShowing checks skip the dismiss if the dialog is already
                        // gone.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else {
                        message = getResources().getString(R.string.password_wrong);
                    }
                    // Success and wrong-password cases both end here with a long toast and return,
                    // so the empty-field toast below only runs when a field was blank.
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this, "Fields Cannot Be Empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the keyboard's focus item is "currentParentPassword". It swaps the field
     * highlights, points the keyboard at the new-password connection and relabels enter as
     * "Submit", so that the next enter reaches the submit branch of onKeyboardSubmit.
     */
    @Override
    public final void switchToNewPassword() {
        try {
            // If the keyboard already targets the new field, or has never been created, the call
            // does nothing, so repeated calls cannot switch twice.
            if (keyboard != null && keyboard.getCurrentFocusItem().equals("currentParentPassword")) {
                currentPasswordField.setBackgroundResource(R.drawable.edit_unfocused);
                newPasswordField.setBackgroundResource(R.drawable.edit_focused);
                keyboard.setInputConnection(newPasswordConnection);
                keyboard.setCurrentFocusItem("newParentPassword");
                try {
                    keyboard.enterKey.setText("Submit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of switchToNewPassword. It acts only while the focus item is "newParentPassword",
     * restores the first field's highlight through highlightPasswordFields and relabels enter as
     * "Next".
     */
    @Override
    public final void switchToCurrentPassword() {
        try {
            if (keyboard != null && keyboard.getCurrentFocusItem().equals("newParentPassword")) {
                highlightPasswordFields();
                keyboard.setInputConnection(currentPasswordConnection);
                keyboard.setCurrentFocusItem("currentParentPassword");
                try {
                    keyboard.enterKey.setText("Next");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the three-option live player dialog. The stored value under "liveappplayer1" in
     * "liveplayerPreferences1" decides which icon shows as selected and which row takes focus.
     * Clicking a row goes to one of three selection listeners that each get all three icons, and
     * Save gets the icons and the dialog through PlayerSelectClickListener.
     */
    public static void showPlayerChooser(SettingActivity activity) {
        try {
            Dialog dialog2 = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_live_player_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_live_player_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_live_player;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new SettingBackgroundTargetB(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(layout);
            dialog2.setCancelable(true);

            try {
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rows, icons and texts are found by position (1 to 3), so the same code fits the TV,
            // tablet and phone layouts as long as each defines these ids.
            final RelativeLayout ijkNor_Layout = dialog2.findViewById(R.id.option_row_1);
            final RelativeLayout exoNor_Layout = dialog2.findViewById(R.id.option_row_2);
            final RelativeLayout VLCNor_Layout = dialog2.findViewById(R.id.option_row_3);

            final ImageView ijkNor_UnSelect = dialog2.findViewById(R.id.option_icon_1);
            final ImageView exoNor_UnSelect = dialog2.findViewById(R.id.option_icon_2);
            final ImageView Vlc_UnSelect = dialog2.findViewById(R.id.option_icon_3);

            final Button Save = dialog2.findViewById(R.id.btn_save);

            final TextView android_player_text = dialog2.findViewById(R.id.option_text_1);
            final TextView liveexoplayer_text = dialog2.findViewById(R.id.option_text_2);
            final TextView vlcplayer_text = dialog2.findViewById(R.id.option_text_3);

            // Every row's focus listener receives all three text views so it can restyle the whole
            // set when focus moves; each row uses a different listener class.
            ijkNor_Layout.setOnFocusChangeListener(new SettingFocusStylerFive(activity, android_player_text, liveexoplayer_text, vlcplayer_text));
            exoNor_Layout.setOnFocusChangeListener(new SettingFocusStylerThree(activity, android_player_text, liveexoplayer_text, vlcplayer_text));
            VLCNor_Layout.setOnFocusChangeListener(new SettingFocusStylerFour(activity, android_player_text, liveexoplayer_text, vlcplayer_text));

            // With nothing stored the default "liveexoplayer1" applies, so the second row is
            // marked selected and focused. A stored value that matches none of the three strings
            // sets no icon and requests no focus, leaving the icons as the layout defines them.
            String appplayer = activity.getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE).getString("liveappplayer1", "liveexoplayer1");
            // Each branch sets the drawable and the content description together, so the selection
            // state can be read from the view as a string as well as from its image.
            if (appplayer.equals("liveandroidplayer1")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.select_large);
                ijkNor_UnSelect.setContentDescription("select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                exoNor_UnSelect.setContentDescription("not_select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                Vlc_UnSelect.setContentDescription("not_select");
                ijkNor_Layout.requestFocus();
            }
            if (appplayer.equals("liveexoplayer1")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                ijkNor_UnSelect.setContentDescription("not_select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.select_large);
                exoNor_UnSelect.setContentDescription("select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                Vlc_UnSelect.setContentDescription("not_select");
                exoNor_Layout.requestFocus();
            }
            if (appplayer.equals("livevlcplayer1")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                ijkNor_UnSelect.setContentDescription("not_select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                exoNor_UnSelect.setContentDescription("not_select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.select_large);
                Vlc_UnSelect.setContentDescription("select");
                VLCNor_Layout.requestFocus();
            }
            ijkNor_Layout.setOnClickListener(new FirstOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            exoNor_Layout.setOnClickListener(new SecondOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            VLCNor_Layout.setOnClickListener(new ThirdOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            // The Save listener receives the three icons and the dialog, but not the rows or the
            // texts.
            Save.setOnClickListener(new PlayerSelectClickListener(activity, ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect, dialog2));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog2.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vod counterpart of showPlayerChooser, with its own layouts, focus listeners and Save
     * listener. It reads "appplayer" in "playerPreferences", where the default "vodexoplayer"
     * marks the second row; unmatched values leave the icons untouched.
     */
    public static void showVodPlayerDialog(SettingActivity activity) {
        try {
            Dialog dialog2 = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_vod_player_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_vod_player_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_vod_player;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new PlaceholderBackgroundTargetAlt(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(layout);
            dialog2.setCancelable(true);

            try {
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RelativeLayout ijkNor_Layout = dialog2.findViewById(R.id.option_row_1);
            final RelativeLayout exoNor_Layout = dialog2.findViewById(R.id.option_row_2);
            final RelativeLayout VLCNor_Layout = dialog2.findViewById(R.id.option_row_3);

            final ImageView ijkNor_UnSelect = dialog2.findViewById(R.id.option_icon_1);
            final ImageView exoNor_UnSelect = dialog2.findViewById(R.id.option_icon_2);
            final ImageView Vlc_UnSelect = dialog2.findViewById(R.id.option_icon_3);

            final Button Save = dialog2.findViewById(R.id.btn_save);

            final TextView android_player_text = dialog2.findViewById(R.id.option_text_1);
            final TextView liveexoplayer_text = dialog2.findViewById(R.id.option_text_2);
            final TextView vlcplayer_text = dialog2.findViewById(R.id.option_text_3);

            ijkNor_Layout.setOnFocusChangeListener(new ThreeTitleFocusListener(activity, android_player_text, liveexoplayer_text, vlcplayer_text));
            exoNor_Layout.setOnFocusChangeListener(new ThreeTitleFocusAltListener(activity, android_player_text, liveexoplayer_text, vlcplayer_text));
            VLCNor_Layout.setOnFocusChangeListener(new ThreeTextFocusListener(activity, android_player_text, liveexoplayer_text, vlcplayer_text));

            // The three string tests are separate ifs rather than an else chain; since a value can
            // equal at most one string, at most one branch runs.
            String appplayer = activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer");
            if (appplayer.equals("vodijkplayer")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.select_large);
                ijkNor_UnSelect.setContentDescription("select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                exoNor_UnSelect.setContentDescription("not_select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                Vlc_UnSelect.setContentDescription("not_select");
                ijkNor_Layout.requestFocus();
            }
            if (appplayer.equals("vodexoplayer")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                ijkNor_UnSelect.setContentDescription("not_select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.select_large);
                exoNor_UnSelect.setContentDescription("select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                Vlc_UnSelect.setContentDescription("not_select");
                exoNor_Layout.requestFocus();
            }
            if (appplayer.equals("vodvlcplayer")) {
                ijkNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                ijkNor_UnSelect.setContentDescription("not_select");
                exoNor_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                exoNor_UnSelect.setContentDescription("not_select");
                Vlc_UnSelect.setBackgroundResource(R.drawable.select_large);
                Vlc_UnSelect.setContentDescription("select");
                VLCNor_Layout.requestFocus();
            }
            ijkNor_Layout.setOnClickListener(new FirstOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            exoNor_Layout.setOnClickListener(new SecondOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            VLCNor_Layout.setOnClickListener(new ThirdOptionSelectClickListener(ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect));
            // The row click listeners are the same three classes used in the live dialog; only the
            // Save listener, PlayerChoiceClickListener, differs.
            Save.setOnClickListener(new PlayerChoiceClickListener(activity, ijkNor_UnSelect, exoNor_UnSelect, Vlc_UnSelect, dialog2));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog2.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-option dialog for the "contenttype" value in "sortContentPreferences". "loadonruntime"
     * marks the first row and "loadallinone", also the default, marks the second. Save gets only
     * the first icon and the dialog through ContentTypeClickListener.
     */
    public static void showContentStrategyDialog(SettingActivity activity) {
        try {
            Dialog dialog2 = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_content_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_content_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_content;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new PlaceholderBackgroundTarget(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(layout);
            dialog2.setCancelable(true);

            try {
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RelativeLayout keeponloading_Layout = dialog2.findViewById(R.id.option_row_1);
            final RelativeLayout loadalldata_Layout = dialog2.findViewById(R.id.option_row_2);

            final ImageView keeponloading_UnSelect = dialog2.findViewById(R.id.option_icon_1);
            final ImageView loadalldata_UnSelect = dialog2.findViewById(R.id.option_icon_2);

            final Button Save = dialog2.findViewById(R.id.btn_save);

            final TextView keeponloading = dialog2.findViewById(R.id.option_text_1);
            final TextView loadalldata = dialog2.findViewById(R.id.option_text_2);

            keeponloading_Layout.setOnFocusChangeListener(new TitleFocusListener(activity, keeponloading, loadalldata));
            loadalldata_Layout.setOnFocusChangeListener(new TitleFocusAltListener(activity, keeponloading, loadalldata));

            String appplayer = activity.getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE).getString("contenttype", "loadallinone");
            // The stored or default value is logged before the icons are set, which helps show
            // which branch ran.
            Log.d("SettingActivity", "changeContentStrategyPlease: " + appplayer);
            if (appplayer.equals("loadonruntime")) {
                keeponloading_UnSelect.setBackgroundResource(R.drawable.select_large);
                keeponloading_UnSelect.setContentDescription("select");
                loadalldata_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                loadalldata_UnSelect.setContentDescription("not_select");
                keeponloading_Layout.requestFocus();
            }
            if (appplayer.equals("loadallinone")) {
                keeponloading_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                keeponloading_UnSelect.setContentDescription("not_select");
                loadalldata_UnSelect.setBackgroundResource(R.drawable.select_large);
                loadalldata_UnSelect.setContentDescription("select");
                loadalldata_Layout.requestFocus();
            }
            keeponloading_Layout.setOnClickListener(new SelectFirstOptionAltListener(keeponloading_UnSelect, loadalldata_UnSelect));
            loadalldata_Layout.setOnClickListener(new SelectSecondOptionAltListener(keeponloading_UnSelect, loadalldata_UnSelect));
            // Only the first row's icon is passed, so whatever the Save listener decides can
            // depend only on that icon's state.
            Save.setOnClickListener(new ContentTypeClickListener(activity, keeponloading_UnSelect, dialog2));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog2.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-option dialog for "currentbootornot" in "setautobootoption": "setyes" marks the first
     * row and "setno" the second. With no value stored, the default matches neither, so no icon is
     * changed and neither row requests focus.
     */
    public static void showAutoBootDialog(SettingActivity activity) {
        try {
            Dialog dialog2 = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_autoboot_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_autoboot_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_autoboot;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new BackgroundTarget(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(layout);
            dialog2.setCancelable(true);

            try {
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RelativeLayout yesBoot_Layout = dialog2.findViewById(R.id.option_row_1);
            final RelativeLayout noBoot_Layout = dialog2.findViewById(R.id.option_row_2);

            final ImageView yesBoot_UnSelect = dialog2.findViewById(R.id.option_icon_1);
            final ImageView noBoot_UnSelect = dialog2.findViewById(R.id.option_icon_2);

            final Button Save = dialog2.findViewById(R.id.btn_save);

            final TextView yesBoot = dialog2.findViewById(R.id.option_text_1);
            final TextView noBoot = dialog2.findViewById(R.id.option_text_2);

            yesBoot_Layout.setOnFocusChangeListener(new TextPairFocusListener(activity, yesBoot, noBoot));
            noBoot_Layout.setOnFocusChangeListener(new TextPairSecondFocusListener(activity, yesBoot, noBoot));

            // Only the exact strings "setyes" and "setno" change the display; any other stored
            // text behaves like nothing stored.
            String appplayer = activity.getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).getString("currentbootornot", "");
            if (appplayer.equals("setyes")) {
                yesBoot_UnSelect.setBackgroundResource(R.drawable.select_large);
                yesBoot_UnSelect.setContentDescription("select");
                noBoot_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                noBoot_UnSelect.setContentDescription("not_select");
                yesBoot_Layout.requestFocus();
            }
            if (appplayer.equals("setno")) {
                yesBoot_UnSelect.setBackgroundResource(R.drawable.notselect_large);
                yesBoot_UnSelect.setContentDescription("not_select");
                noBoot_UnSelect.setBackgroundResource(R.drawable.select_large);
                noBoot_UnSelect.setContentDescription("select");
                noBoot_Layout.requestFocus();
            }
            yesBoot_Layout.setOnClickListener(new TwoOptionSelectClickListener(yesBoot_UnSelect, noBoot_UnSelect));
            noBoot_Layout.setOnClickListener(new AutoBootNoClickListener(yesBoot_UnSelect, noBoot_UnSelect));
            // As in the content dialog, Save gets only the first icon and the dialog.
            Save.setOnClickListener(new SaveAutoBootListener(activity, yesBoot_UnSelect, dialog2));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog2.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven independent toggles stored in "backgroundPref". Each key is shown as selected only
     * when its value is exactly "yes"; a missing key or any other value shows not-selected. Each
     * row has its own toggle click listener holding just its own icon, and Save receives all seven
     * icons and the dialog.
     */
    public static void showMoreOptionsDialog(SettingActivity activity) {
        try {
            Dialog dialog2 = new Dialog(activity);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_more_options_tv;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else if (activity.isTablet) {
                layoutRes = R.layout.dialog_more_options_tablet;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_more_options;
                layout = activity.getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            try {
                Glide.with(activity)
                        .load(R.drawable.dialog_background)
                        .into(new SettingBackgroundTargetB(activity, rLayout));
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.settings_fallback));
                e.printStackTrace();
            }

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(layout);
            dialog2.setCancelable(true);

            try {
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final RelativeLayout first_Layout = dialog2.findViewById(R.id.option_row_1);
            final RelativeLayout second_Layout = dialog2.findViewById(R.id.option_row_2);
            final RelativeLayout third_Layout = dialog2.findViewById(R.id.option_row_3);
            final RelativeLayout fourth_Layout = dialog2.findViewById(R.id.option_row_4);
            final RelativeLayout fifth_Layout = dialog2.findViewById(R.id.option_row_5);
            final RelativeLayout sixth_Layout = dialog2.findViewById(R.id.option_row_6);
            final RelativeLayout encoding_Layout = dialog2.findViewById(R.id.option_row_7);

            final ImageView firstUnSelect = dialog2.findViewById(R.id.option_icon_1);
            final ImageView secondUnSelect = dialog2.findViewById(R.id.option_icon_2);
            final ImageView thirdUnSelect = dialog2.findViewById(R.id.option_icon_3);
            final ImageView fourthUnSelect = dialog2.findViewById(R.id.option_icon_4);
            final ImageView fifthUnSelect = dialog2.findViewById(R.id.option_icon_5);
            final ImageView sixthUnSelect = dialog2.findViewById(R.id.option_icon_6);
            final ImageView encodingUnSelect = dialog2.findViewById(R.id.option_icon_7);

            final Button Save = dialog2.findViewById(R.id.btn_save);

            final TextView firstText = dialog2.findViewById(R.id.option_text_1);
            final TextView secondText = dialog2.findViewById(R.id.option_text_2);
            final TextView thirdText = dialog2.findViewById(R.id.option_text_3b);
            final TextView fourthText = dialog2.findViewById(R.id.option_text_4);
            final TextView fifthText = dialog2.findViewById(R.id.option_text_5);
            final TextView sixthText = dialog2.findViewById(R.id.option_text_6);
            final TextView seventhText = dialog2.findViewById(R.id.option_text_7);

            // Rows 1 to 5 share OptionRowFocusListener and are told apart by the index 0 to 4;
            // rows 6 and 7 use their own classes. All of them receive the seven text views.
            first_Layout.setOnFocusChangeListener(new OptionRowFocusListener(activity, 0, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            second_Layout.setOnFocusChangeListener(new OptionRowFocusListener(activity, 1, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            third_Layout.setOnFocusChangeListener(new OptionRowFocusListener(activity, 2, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            fourth_Layout.setOnFocusChangeListener(new OptionRowFocusListener(activity, 3, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            fifth_Layout.setOnFocusChangeListener(new OptionRowFocusListener(activity, 4, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            sixth_Layout.setOnFocusChangeListener(new SettingFocusStylerOne(activity, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            encoding_Layout.setOnFocusChangeListener(new SettingFocusStylerTwo(activity, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText));
            // The first row is focused before the toggle states are applied, unlike the other
            // dialogs, where focus follows the stored selection.
            first_Layout.requestFocus();

            // One SharedPreferences object serves all seven reads; the keys are used exactly as
            // written and are compared with "yes" using equals.
            SharedPreferences prefs = activity.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);
            if (prefs.getString("more_options_manage_drill", "").equals("yes")) {
                firstUnSelect.setBackgroundResource(R.drawable.select_large);
                firstUnSelect.setContentDescription("select");
            } else {
                firstUnSelect.setBackgroundResource(R.drawable.notselect_large);
                firstUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("more_options_manage_epg", "").equals("yes")) {
                secondUnSelect.setBackgroundResource(R.drawable.select_large);
                secondUnSelect.setContentDescription("select");
            } else {
                secondUnSelect.setBackgroundResource(R.drawable.notselect_large);
                secondUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("more_options_use_format", "").equals("yes")) {
                thirdUnSelect.setBackgroundResource(R.drawable.select_large);
                thirdUnSelect.setContentDescription("select");
            } else {
                thirdUnSelect.setBackgroundResource(R.drawable.notselect_large);
                thirdUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("more_options_use_m3u_format", "").equals("yes")) {
                fourthUnSelect.setBackgroundResource(R.drawable.select_large);
                fourthUnSelect.setContentDescription("select");
            } else {
                fourthUnSelect.setBackgroundResource(R.drawable.notselect_large);
                fourthUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("use_runtime_movies_111", "").equals("yes")) {
                fifthUnSelect.setBackgroundResource(R.drawable.select_large);
                fifthUnSelect.setContentDescription("select");
            } else {
                fifthUnSelect.setBackgroundResource(R.drawable.notselect_large);
                fifthUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("use_runtime_series_111", "").equals("yes")) {
                sixthUnSelect.setBackgroundResource(R.drawable.select_large);
                sixthUnSelect.setContentDescription("select");
            } else {
                sixthUnSelect.setBackgroundResource(R.drawable.notselect_large);
                sixthUnSelect.setContentDescription("not_select");
            }
            if (prefs.getString("utf_8_encoding_111", "").equals("yes")) {
                encodingUnSelect.setBackgroundResource(R.drawable.select_large);
                encodingUnSelect.setContentDescription("select");
            } else {
                encodingUnSelect.setBackgroundResource(R.drawable.notselect_large);
                encodingUnSelect.setContentDescription("not_select");
            }

            // Each toggle listener gets only its own icon, so a click changes that row alone and
            // the rows stay independent of one another.
            first_Layout.setOnClickListener(new SelectToggleClickListenerA(firstUnSelect));
            second_Layout.setOnClickListener(new SelectToggleClickListenerB(secondUnSelect));
            third_Layout.setOnClickListener(new SelectToggleClickListenerC(thirdUnSelect));
            fourth_Layout.setOnClickListener(new SelectToggleClickListenerD(fourthUnSelect));
            fifth_Layout.setOnClickListener(new SelectToggleClickListenerE(fifthUnSelect));
            sixth_Layout.setOnClickListener(new SelectToggleClickListenerF(sixthUnSelect));
            encoding_Layout.setOnClickListener(new ToggleUtf8Listener(encodingUnSelect));

            // The Save listener receives the icons in row order from first to seventh (encoding
            // last), so its argument order has to match the rows.
            Save.setOnClickListener(new SaveMoreOptionsListener(activity, firstUnSelect, secondUnSelect, thirdUnSelect, fourthUnSelect, fifthUnSelect, sixthUnSelect, encodingUnSelect, dialog2));

            try {
                int width = activity.getResources().getDisplayMetrics().widthPixels * 1;
                int height = activity.getResources().getDisplayMetrics().heightPixels * 1;
                dialog2.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a directory tree depth first. Null or a path that is neither a directory
     * nor a file returns false. A file returns the result of its own delete. A directory deletes
     * its children in the order list returns them and then itself, so for dir/{a.txt, sub/b.txt}
     * b.txt is deleted before sub, and sub before dir.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.isDirectory()) {
            if (fileOrDirectory == null || !fileOrDirectory.isFile()) {
                return false;
            }
            return fileOrDirectory.delete();
        }
        String[] list = fileOrDirectory.list();
        for (int i = 0; i < list.length; i++) {
            // The first child that fails stops the walk and returns false right away, which leaves
            // any later siblings and the directory itself in place.
            if (!deleteRecursively(new File(fileOrDirectory, list[i]))) {
                return false;
            }
        }
        // The directory is deleted only after every child call returned true, because File.delete
        // fails on a directory that is not empty.
        return fileOrDirectory.delete();
    }

    /**
     * Language picker. It fills the languages vector, shows it in a grid with the stored code
     * selected and, on a click, stores the code, updates the locale and restarts this activity
     * after 800 ms. Unlike the static helpers, it uses this activity's own fields directly.
     */
    public final void showLanguageDialog() {
        try {
            Dialog languageDialog = new Dialog(this);
            int layoutRes;
            View layout;

            if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                layoutRes = R.layout.dialog_language_tv;
                layout = getLayoutInflater().inflate(layoutRes, null);
            } else if (isTablet) {
                layoutRes = R.layout.dialog_language_tablet;
                layout = getLayoutInflater().inflate(layoutRes, null);
            } else {
                layoutRes = R.layout.dialog_language;
                layout = getLayoutInflater().inflate(layoutRes, null);
            }

            RelativeLayout rLayout = layout.findViewById(R.id.rlayout);
            // The callback's onLoadStarted and onLoadFailed paths set the fallback color,
            // onResourceReady sets the loaded object as the background, and onLoadCleared does
            // nothing.
            try {
                Glide.with(this)
                        .load(R.drawable.dialog_background)
                        .into(new CustomTarget() {
                            @Override
                            public final void onLoadStarted(Drawable drawable) {
                                rLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.settings_fallback));
                            }

                            @Override
                            public final void onResourceReady(Object obj, Transition transition) {
                                rLayout.setBackground((Drawable) obj);
                            }

                            @Override
                            public final void onLoadFailed(Drawable drawable) {
                                rLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.settings_fallback));
                            }

                            @Override
                            public final void onLoadCleared(Drawable drawable) {
                            }
                        });
            } catch (Exception e) {
                rLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_fallback));
                e.printStackTrace();
            }

            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            languageDialog.setContentView(layout);
            languageDialog.setCancelable(true);

            try {
                languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Save button is hidden because a click in the grid applies the language straight
            // away.
            Button submitButton = languageDialog.findViewById(R.id.btn_save);
            submitButton.setVisibility(View.GONE);

            GridView languageGrid = layout.findViewById(R.id.language_grid);
            // Clearing first keeps repeated openings of the dialog from adding the sixteen entries
            // again; each LanguageItem pairs a code with the name shown in the grid.
            languages.clear();
            languages.add(new LanguageItem("en", "English"));
            languages.add(new LanguageItem("ar", "Arabic"));
            languages.add(new LanguageItem("ru", "Russian"));
            languages.add(new LanguageItem("pt", "Portugal"));
            languages.add(new LanguageItem("de", "German"));
            languages.add(new LanguageItem("tr", "Turkish"));
            languages.add(new LanguageItem("pl", "Poland"));
            languages.add(new LanguageItem("se", "Sweden"));
            languages.add(new LanguageItem("es", "Spain"));
            languages.add(new LanguageItem("br", "Brazil"));
            languages.add(new LanguageItem("sq", "Albania"));
            languages.add(new LanguageItem("el", "Greece"));
            languages.add(new LanguageItem("ro", "Romania"));
            languages.add(new LanguageItem("it", "Itlay"));
            languages.add(new LanguageItem("nl", "Nederlands"));
            languages.add(new LanguageItem("fr", "French"));

            // The adapter receives the same vector that the click handler indexes, so grid
            // position i always refers to languages.get(i).
            final LanguageAdapter languageAdapter = new LanguageAdapter(this, languages, uiModeManager, displayMetrics.densityDpi, isTablet);
            languageGrid.setAdapter(languageAdapter);
            languageGrid.requestFocus();

            // The stored code defaults to "en", which selects position 0. A stored "fr" selects
            // position 15, and a code not in the list leaves the grid's selection unchanged.
            String currentLanguage = getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).getString("stblanguageis", "en");
            // The loop has no break; the codes in the list are all different, so at most one
            // setSelection call happens.
            for (int i = 0; i < languages.size(); i++) {
                if (currentLanguage.equals(languages.get(i).code)) {
                    languageGrid.setSelection(i);
                }
            }

            // The grid is invalidated and the adapter notified before saving, so the visible grid
            // refreshes before the delayed restart.
            languageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    try {
                        languageGrid.invalidate();
                        languageAdapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor = getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).edit();
                        editor.putString("stblanguageis", languages.get(position).code);
                        // apply writes asynchronously, unlike the commit used for the password;
                        // the restart runs 800 ms later.
                        editor.apply();

                        // The value returned by updateLocale is only asked for its resources, and
                        // the result is discarded.
                        LocaleContextWrapper.updateLocale(SettingActivity.this, languages.get(position).code).getResources();

                        // Restart the screen so the new language is applied
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // The toast text is read from this activity's resources before the
                                // restart, after updateLocale has run.
                                Toast.makeText(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.language_changed), Toast.LENGTH_LONG).show();
                                if (languageDialog.isShowing()) {
                                    languageDialog.dismiss();
                                }
                                // The extra "selectionis" = "change_language_please" is what
                                // onCreate checks to reopen this dialog in the new activity, and
                                // finish removes the old instance so that only one settings screen
                                // remains.
                                Intent intent = new Intent(SettingActivity.this, SettingActivity.class);
                                intent.putExtra("selectionis", "change_language_please");
                                SettingActivity.this.startActivity(intent);
                                SettingActivity.this.finish();
                            }
                        }, 800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                int width = getResources().getDisplayMetrics().widthPixels * 1;
                int height = getResources().getDisplayMetrics().heightPixels * 1;
                languageDialog.getWindow().setLayout(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            languageDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 79 is logged. The menu opens system settings with request code 0, so their
     * results pass through here without any action beyond the superclass call.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 79) {
            Log.d("SettingActivity", "onActivityResult: called ");
        }
    }

    /**
     * Sets up the screen in this order: device flags and metrics, layout by device type, window
     * flags, storage permission, the Glide background, the menu labels and grid handlers, a Volley
     * request, and finally the "selectionis" extra that can reopen the language dialog. The layout
     * has to be set before the later findViewById calls.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String stringExtra;
        super.onCreate(savedInstanceState);
        // The value comes from the R.bool.isTv resource, so it can differ by resource qualifier
        // without any code change.
        isTablet = getResources().getBoolean(R.bool.isTv);
        displayMetrics = new DisplayMetrics();
        // The metrics and the isTablet flag are logged in one line; displayMetrics here is the
        // same object whose densityDpi later feeds isTvDevice.
        Log.d("SettingActivity", DisplayLog.startMetricsLog(getWindowManager().getDefaultDisplay(), displayMetrics, "onCreate: ")
                .append(this.isTablet).append(" ").append(displayMetrics.densityDpi).append(" ")
                .append(displayMetrics.density).append(" ").append(displayMetrics.widthPixels).append(" ")
                .append(displayMetrics.heightPixels).toString());
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // Same three-way choice as the dialogs: TV first, then isTablet, then phone, so the
        // activity layout and its dialogs always come from the same device category.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_setting_tv);
        } else if (isTablet) {
            setContentView(R.layout.activity_setting_tablet);
        } else {
            setContentView(R.layout.activity_setting);
        }
        if (isTablet) {
            // 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN, and both device kinds get
            // both flags. Tablets also hide the action bar and the system bars.
            getWindow().addFlags(128);
            getWindow().addFlags(1024);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar supportActionBar = getActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
            // On this branch SubscriptionActivity.hideSystemUi also runs, after the action bar is
            // hidden.
            SubscriptionActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(1024);
            getWindow().addFlags(128);
        }
        // The loop checks each entry of a one-element array, and 0 is
        // PackageManager.PERMISSION_GRANTED, so first_permission ends false only if
        // WRITE_EXTERNAL_STORAGE is not granted.
        String[] strArr = new String[1];
        boolean first_permission = true;
        strArr[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
        for (int i = 0; i < 1; i++) {
            if (checkCallingOrSelfPermission(strArr[i]) != 0) {
                first_permission = false;
                break;
            }
        }
        if (!first_permission) {
            String[] permissions = new String[1];
            permissions[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            // requestPermissions exists from API 23, so below that level no request is made even
            // when the check failed.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, 4123);
            }
        }
        try {
            // backgroundLayout is assigned inside the try so that the catch can use it for the
            // fallback colour. The target sets the fallback colour while loading and on failure,
            // puts the loaded drawable in place when ready, and does nothing when cleared.
            backgroundLayout = findViewById(R.id.rlayout);
            Glide.with(this)
                    .load(R.drawable.settings_background)
                    .into(new CustomTarget() {
                        @Override
                        public final void onLoadStarted(Drawable drawable) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.settings_fallback));
                        }

                        @Override
                        public final void onResourceReady(Object obj, Transition transition) {
                            backgroundLayout.setBackground((Drawable) obj);
                        }

                        @Override
                        public final void onLoadFailed(Drawable drawable) {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this, R.color.settings_fallback));
                        }

                        @Override
                        public final void onLoadCleared(Drawable drawable) {
                        }
                    });
        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_fallback));
            e.printStackTrace();
        }
        try {
            // The list is cleared before filling so it holds exactly fourteen labels. If a
            // getString call throws, the entries added before it stay in place and the grid shows
            // a shorter menu.
            menuItems.clear();
            menuItems.add(getResources().getString(R.string.menu_network));
            menuItems.add(getResources().getString(R.string.menu_parental));
            menuItems.add(getResources().getString(R.string.menu_update));
            menuItems.add(getResources().getString(R.string.menu_language));
            menuItems.add(getResources().getString(R.string.menu_app_info));
            menuItems.add(getResources().getString(R.string.menu_clear_cache));
            menuItems.add(getResources().getString(R.string.menu_hide_categories));
            menuItems.add(getResources().getString(R.string.menu_live_player));
            menuItems.add(getResources().getString(R.string.menu_vod_player));
            menuItems.add(getResources().getString(R.string.menu_background));
            menuItems.add(getResources().getString(R.string.menu_content));
            menuItems.add(getResources().getString(R.string.menu_auto_boot));
            menuItems.add(getResources().getString(R.string.menu_more_options));
            menuItems.add(getResources().getString(R.string.menu_android_settings));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        menuGrid = findViewById(R.id.settings_menu);
        // The adapter gets the same menuItems vector, so the grid positions line up with the case
        // numbers in the click handler below.
        menuGrid.setAdapter(new MenuAdapter(this, uiModeManager, displayMetrics.densityDpi, menuItems, isTablet));
        // 22 is KEYCODE_DPAD_RIGHT and action 0 is ACTION_DOWN. The listener always returns false,
        // so the grid still handles every key itself.
        menuGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyDown, KeyEvent event) {
                if (keyDown == 22 && event.getAction() == 0 && menuGrid != null) {
                    menuGrid.getSelectedItemPosition();
                }
                return false;
            }
        });
        // Each position runs inside its own try, so a failure in one entry only prints a stack
        // trace. Positions 0 and 13 open system settings screens, 2, 4 and 9 swap fragments, 6
        // starts another activity, and the rest open dialogs.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    FragmentManager supportFragmentManager = null;
                    FragmentTransaction transaction = null;
                    switch (position) {
                        case 0:
                            try {
                                // Opens the system Wi-Fi settings screen. If no activity handles
                                // the action, the exception is printed and the menu stays open.
                                startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 1:
                            try {
                                showParentPasswordDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 2:
                            try {
                                SettingActivity.this.currentFragment = new SettingsFragment();
                                supportFragmentManager = SettingActivity.this.getSupportFragmentManager();
                                transaction = supportFragmentManager.beginTransaction();
                                // All three fragment entries use container R.id.settings_container and the same
                                // replace, addToBackStack and commit sequence, differing only in the
                                // fragment, the tag and the back stack name.
                                transaction.replace(R.id.settings_container, SettingActivity.this.currentFragment, "FragmentUpdate");
                                transaction.addToBackStack("2");
                                transaction.commit();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 3:
                            try {
                                showLanguageDialog();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 4:
                            try {
                                SettingActivity.this.currentFragment = new AppInfoFragment();
                                supportFragmentManager = SettingActivity.this.getSupportFragmentManager();
                                transaction = supportFragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_container, SettingActivity.this.currentFragment, "FragmentAppInfo");
                                transaction.addToBackStack("6");
                                transaction.commit();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 5:
                            try {
                                showConfirmDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 6:
                            try {
                                // TV and tablet devices open HideCatActivity, while phones start
                                // HideMobileCatActivity directly and return before the shared
                                // start call below.
                                Intent hideactIntent = null;
                                SettingActivity settingActivity1 = null;
                                if (HomeActivity.isTvDevice((UiModeManager) SettingActivity.this.getSystemService(Context.UI_MODE_SERVICE), SettingActivity.this.displayMetrics.densityDpi)) {
                                    settingActivity1 = SettingActivity.this;
                                    hideactIntent = new Intent(SettingActivity.this, HideCatActivity.class);
                                } else if (SettingActivity.this.isTablet) {
                                    settingActivity1 = SettingActivity.this;
                                    hideactIntent = new Intent(SettingActivity.this, HideCatActivity.class);
                                } else {
                                    startActivity(new Intent(SettingActivity.this, HideMobileCatActivity.class));
                                    return;
                                }
                                settingActivity1.startActivity(hideactIntent);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 7:
                            try {
                                showPlayerChooser(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 8:
                            try {
                                showVodPlayerDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 9:
                            try {
                                SettingActivity.this.currentFragment = new ChangeBackgroundFragment();
                                supportFragmentManager = SettingActivity.this.getSupportFragmentManager();
                                transaction = supportFragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_container, SettingActivity.this.currentFragment, "FragmentChangeBackground");
                                transaction.addToBackStack("11");
                                transaction.commit();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 10:
                            try {
                                showContentStrategyDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 11:
                            try {
                                showAutoBootDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 12:
                            try {
                                showMoreOptionsDialog(SettingActivity.this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        case 13:
                            try {
                                // Opens the main system settings screen with request code 0, the
                                // same code as the Wi-Fi entry.
                                startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        default:
                            return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputmm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // Method 0 is a GET in Volley. The URL is whatever SecretDecryptor.decrypt returns for
            // the given arguments; the response goes to PermissionCallback, which is built with
            // this activity, and errors go to PermissionErrorCallback. A failure while building
            // the request is caught so onCreate continues.
            Volley.newRequestQueue(this).add(new StringRequest(0, SecretDecryptor.decrypt("xCofVED31uTldgixjl3HMzJU575ndyDiuC5dur3NrZyxWIAIkSRfd7AM_TolIRGic2a31UWCTVdd5tVYJYSxvVsznGtwym0Q09IwLopyAxU=", "REPLACE_ME_KEY16".getBytes()), new PermissionCallback(this), new PermissionErrorCallback()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The dialog is reopened only when the extras exist, contain "selectionis", and hold
            // the exact non-empty value "change_language_please"; every other case leaves the
            // screen on its menu.
            if (!(getIntent().getExtras() == null || !getIntent().getExtras().containsKey("selectionis") || (stringExtra = getIntent().getExtras().getString("selectionis", "")) == null)) {
                if (!stringExtra.isEmpty()) {
                    if (stringExtra.equals("change_language_please")) {
                        showLanguageDialog();
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key code is logged. Any key except 4 (KEYCODE_BACK) goes straight to the default
     * handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SettingActivity", "onKeyDown: " + keyCode);
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        try {
            // Back is consumed here only while the fragment back stack is not empty. Otherwise, or on any
            // exception, it falls through to the default handling.
            if (getSupportFragmentManager() == null || getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                return super.onKeyDown(keyCode, event);
            }
            getSupportFragmentManager().popBackStack();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return super.onKeyDown(keyCode, event);
        }
    }
}
