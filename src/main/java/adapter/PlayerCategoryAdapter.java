/*
 * Uses the phone layout list_category_mobile_hide; lock lookup and row binding are inherited
 * unchanged.
 */
package adapter;

import android.app.Activity;

import com.lorvirio.obiproplay.R;

import java.util.Vector;

/**
 * The phone's category rows.
 */
public class PlayerCategoryAdapter extends ListCategoryAdapter {
    public PlayerCategoryAdapter(Activity activity, Vector<String> categories, String kind) {
        super(activity, R.layout.list_category_mobile_hide, categories, kind);
    }
}
