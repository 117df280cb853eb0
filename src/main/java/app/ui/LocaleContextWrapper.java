/*
 * Builds a context whose configuration carries the saved language code; wrap returns the given
 * context unchanged when the saved code is empty, else passes it to updateLocale.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language saved in the settings (stblanguagepref/stblanguageis) to a context.
 */
public final class LocaleContextWrapper {
    public static Context wrap(Context context) {
        String code = context.getSharedPreferences("stblanguagepref", 0).getString("stblanguageis", "");
        return code.isEmpty() ? context : updateLocale(context, code);
    }

    public static Context updateLocale(Context context, String code) {
        Locale locale = new Locale(code);
        // Also sets the JVM-wide default locale, so later Locale.getDefault callers see the same
        // language.
        Locale.setDefault(locale);
        // Works on a copy, so the given context's own configuration is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
