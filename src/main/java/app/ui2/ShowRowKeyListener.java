package app.ui2;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of the show row, set anew on each selection in it. Keys go on to the row's own
 * handling.
 */
public final class ShowRowKeyListener implements View.OnKeyListener {
    public final HomeFragment.ItemSelectionListener selectionListener;

    public ShowRowKeyListener(HomeFragment.ItemSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
