/*
 * Draws the header of each ListRow in a leanback rows list. onCreateViewHolder inflates a TV or
 * phone header layout, onBindViewHolder writes the row's HeaderItem name into its title view, and
 * onSelectLevelChanged fades the header by how selected its row is. The fade baseline is stored in
 * scale when a view is created, so a view must be created before a level change reads it.
 */
package app.ui2;

import android.app.UiModeManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

public final class ActionPresenter extends RowHeaderPresenter {
    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;
    /**
     * Header alpha at select level 0, taken from the leanback unselected-header fraction. It stays
     * 0 until the first view is created.
     */
    public float scale;

    public ActionPresenter(UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        // obj must be a ListRow. Any other type throws here, outside a try.
        HeaderItem headerItem = ((ListRow) obj).getHeaderItem();
        ((TextView) viewHolder.view.findViewById(R.id.row_header_title)).setText(headerItem.getName());

    }

    @Override
    public final RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View inflate;
        // scale is read again on every view creation, and onSelectLevelChanged uses the latest value.
        scale = viewGroup.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.row_header_tv, null);
        // The layout is chosen by isTvDevice, not by the isTv field.
        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            inflate = inflater.inflate(R.layout.row_header_tv, null);
        } else {

            boolean isTv = this.isTv;
            inflate = inflater.inflate(R.layout.row_header, null);
        }
        return new RowHeaderPresenter.ViewHolder(inflate);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
    }

    @Override
    public final void onSelectLevelChanged(RowHeaderPresenter.ViewHolder viewHolder) {
        View view = viewHolder.view;
        float f = scale;
        // Alpha rises linearly from scale at level 0 to 0.8 at level 1. With a scale of 0.5, level
        // 0.5 gives 0.5 * 0.3 + 0.5 = 0.65.
        view.setAlpha((viewHolder.getSelectLevel() * (0.8f - f)) + f);
    }
}
