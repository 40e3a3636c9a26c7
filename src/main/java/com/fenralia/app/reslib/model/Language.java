package com.fenralia.app.reslib.model;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Languages the app offers: locale key ("zh_CN") to display name.
 */
public class Language {
    private final Map<String, String> languageMap = new LinkedHashMap<>();
    private final Context context;

    public Language(Context context) {
        this.context = context;
        languageMap.put("zh_CN", "简体中文");
        languageMap.put("zh_TW", "繁體中文");
        languageMap.put("en_US", "English");
    }

    public Map<String, String> getLanguageMap() {
        return languageMap;
    }

    /**
     * Display name of the language the app runs in now; the first language when it is not listed.
     */
    public String getCurrentLanguage() {
        Locale locale = context.getResources().getConfiguration().locale;
        for (Map.Entry<String, String> entry : languageMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(locale.toString())) {
                return entry.getValue();
            }
        }
        return languageMap.isEmpty() ? "" : languageMap.values().iterator().next();
    }
}
