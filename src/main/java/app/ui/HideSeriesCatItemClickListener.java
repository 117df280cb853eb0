/*
 * Toggles a category row between blocked and unblocked on each tap. The row's state is kept in the
 * select icon's content description, and each change is recorded in BlockedCategoryStore under the
 * table string "seriesptable". The position and id arguments go unused, so all input comes from
 * the tapped row view.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.obiproplay.R;

import database.BlockedCategoryStore;

public final class HideSeriesCatItemClickListener implements AdapterView.OnItemClickListener {

    public final Activity activity; public final BlockedCategoryStore blockedCategories;

    public HideSeriesCatItemClickListener(Activity activity, BlockedCategoryStore blockedCategories) {
        this.activity = activity; this.blockedCategories = blockedCategories;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ImageView select = (ImageView) view.findViewById(R.id.select);
            TextView textView = (TextView) view.findViewById(R.id.v_cat_title);

            // Only "allowit" means unblocked; "lockit" or any other value takes the unblock
            // branch. A missing view or a null description throws here into the catch, so nothing
            // is shown or stored.
            if (select.getContentDescription().equals("allowit")) {
                Toast.makeText(activity, textView.getText().toString()+" "+"category is blocked.", Toast.LENGTH_SHORT).show();
                // The key is AppConfig.accountKey plus the shown title, so block and unblock match
                // only for the same title text.
                blockedCategories.blockCategory(AppConfig.accountKey+textView.getText().toString(), "seriesptable");
                // The icon and description change only after the store call returns, so a throwing
                // store leaves the row showing its old state.
                select.setBackgroundResource(R.drawable.ic_lock);
                select.setContentDescription("lockit");
            } else {
                Toast.makeText(activity, textView.getText().toString()+" "+"category is unblocked.", Toast.LENGTH_SHORT).show();
                blockedCategories.unblockCategory(AppConfig.accountKey+textView.getText().toString(),"seriesptable");
                select.setBackgroundResource(R.drawable.ic_unlocked);
                select.setContentDescription("allowit");
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }
}
