package app.ui2;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;

/**
 * Key listener of the show row, set anew on each selection in it. Keys other than the centre key
 * go on to the row's own handling.
 */
public final class ShowRowKeyListener implements View.OnKeyListener {
    public final HomeFragment.ItemSelectionListener selectionListener;

    public ShowRowKeyListener(HomeFragment.ItemSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // The centre key opens the selected series' details (a click on a series card is ignored)
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                view.getContext().startActivity(new Intent(view.getContext(), PM3uSeriesDetailActivity.class));
            }
            return true;
        }
        return false;
    }
}
