// Stand-in for the locale library's LocaleHelper: wraps a context in the app's chosen locale.
package dev.locale.context.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleHelper {
    static final String PREFS = "locale_helper";
    static final String KEY_LOCALE = "app_locale";

    private LocaleHelper() {
    }

    /**
     * Returns a context whose configuration carries the locale saved under "app_locale" (a
     * language tag), or the device's locale when none is saved.
     */
    public static Context wrap(Context context) {
        String tag = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_LOCALE, null);
        Locale locale = TextUtils.isEmpty(tag)
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(tag);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
