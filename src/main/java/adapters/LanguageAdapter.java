/*
 * Reuses MenuAdapter's cells for languages by giving it their names. It then marks as selected the
 * cell whose language code equals the saved preference.
 */
package adapters;

import android.app.UiModeManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import models.LanguageItem;

/**
 * The language cells; the saved language (stblanguagepref/stblanguageis) is marked.
 */
public class LanguageAdapter extends MenuAdapter {
    private final Context context;
    private final Vector<LanguageItem> languages;

    public LanguageAdapter(Context context, Vector<LanguageItem> languages, UiModeManager uiModeManager, int densityDpi, boolean isTablet) {
        super(context, uiModeManager, densityDpi, names(languages), isTablet);
        this.context = context;
        this.languages = languages;
    }

    /**
     * Names are built in list order, so the parent's position i matches languages.get(i).
     */
    private static Vector<String> names(Vector<LanguageItem> languages) {
        Vector<String> names = new Vector<>();
        for (LanguageItem language : languages) {
            names.add(language.name);
        }
        return names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // The preference is read on every bind; with nothing saved, "en" counts as current and an
        // item with code "en" is marked.
        String saved = context.getSharedPreferences("stblanguagepref", 0).getString("stblanguageis", "en");
        cell.setSelected(saved.equals(languages.get(position).code));
        return cell;
    }
}
