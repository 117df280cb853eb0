/*
 * Empties the internal and external cache directories through SettingActivity.deleteRecursively.
 * It then shows one toast for the whole run and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;
import com.lorvirio.obiproplay.SettingActivity;

import java.io.File;

/**
 * OK in the clear-cache dialog: deletes everything in the app's cache directories.
 */
public final class ConfirmDialogOkListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final Dialog dialog;

    public ConfirmDialogOkListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        boolean cleared = true;
        for (File dir : new File[]{activity.getCacheDir(), activity.getExternalCacheDir()}) {
            // A null external cache dir or a null list() result is skipped; the directories
            // themselves are kept and only their children are deleted.
            String[] children = dir == null ? null : dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                // &= lets the loop go on after a failure, so every child is tried; a single false
                // switches the toast to the not-cleared message.
                cleared &= SettingActivity.deleteRecursively(new File(dir, children[i]));
            }
        }
        Toast.makeText(activity, cleared ? R.string.cache_cleared : R.string.cache_not_cleared, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
