/*
 * Small view helpers: one resolves a colour resource against the context and sets it as a
 * TextView's text colour.
 */
package util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class AppUtils {
    public static void applyTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    // Whether the field holds nothing but blanks
    public static boolean isEmpty(EditText field) {
        // Trimming first makes "   " count as empty, while " a " does not.
        return field.getText().toString().trim().isEmpty();
    }
}
