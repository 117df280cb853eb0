package app.ui2;

import android.app.UiModeManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.obiproplay.HomeActivity;

/**
 * Header presenter for the home rows. It shows the row title and fades the header view.
 */
public final class ActionPresenter extends androidx.leanback.widget.e1_2 {
    public UiModeManager uiModeManager;
    public int densityDpi;
    public boolean isTv;
    public float scale;

    public ActionPresenter(UiModeManager uiModeManager, int densityDpi, boolean isTv) {
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
        this.isTv = isTv;
    }

    @Override
    public final void c(androidx.leanback.widget.z0_2.a_2 viewHolder, Object obj) {
        // obj must be an m0_2 row. Any other type throws here, outside a try.
        androidx.leanback.widget.d0_2 headerItem = ((androidx.leanback.widget.m0_2) obj).a;
        ((TextView) viewHolder.a.findViewById(2131427910)).setText(headerItem.b);

    }

    @Override
    public final androidx.leanback.widget.z0_2.a_2 d(ViewGroup viewGroup) {
        View inflate;
        // scale is read again on every view creation, and h uses the latest value.
        scale = viewGroup.getResources().getFraction(2131361792, 1, 1);
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService("layout_inflater");
        inflater.inflate(2131624438, null);
        // The layout is chosen by isTvMode, not by the isTv field.
        if (HomeActivity.isTvMode(uiModeManager, densityDpi)) {
            inflate = inflater.inflate(2131624438, null);
        } else {

            boolean isTv = this.isTv;
            inflate = inflater.inflate(2131624439, null);
        }
        return new androidx.leanback.widget.e1_2.a_2(inflate);
    }

    @Override
    public final void e(androidx.leanback.widget.z0_2.a_2 viewHolder) {
        super.e(viewHolder);
    }

    @Override
    public final void h(androidx.leanback.widget.e1_2.a_2 viewHolder) {
        View view = viewHolder.a;
        // Alpha blends from scale at 0 to 0.8 at 1. With scale 0.5 and a value of 0.5: 0.5 * 0.3 +
        // 0.5 = 0.65.
        float f = scale;
        view.setAlpha((viewHolder.b * (0.8f - f)) + f);
    }
}
