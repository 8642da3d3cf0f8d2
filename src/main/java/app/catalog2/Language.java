/*
 * Represents a language by its lowercased ISO code and replaces the given name with the language's
 * name in the device locale when the code is a known ISO language. The set of ISO codes is built
 * once, when the class loads. Equality and hashing use only the ISO code, and
 * normalizeLanguageCode maps the legacy Hebrew code to the current one.
 */
package app.catalog2;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class Language implements Cloneable {

    public static final HashSet<String> isoLanguageCodes = new HashSet<>();

    static {
        for (String iso : Locale.getISOLanguages()) {
            if (!TextUtils.isEmpty(iso)) {
                isoLanguageCodes.add(iso.toLowerCase());
            }
        }
    }

    public String name;
    public final String isoCode;
    public int languageId;
    /** How many items of a search have this language (a search aggregate); 0 elsewhere. */
    public int count;

    /**
     * lngCode must not be null. The set lookup uses lngCode as passed, so "de" gets a localized
     * name such as "German" on an English device, while "DE" keeps languageName.
     */
    public Language(String languageName, String lngCode) {
        name = languageName;
        isoCode = lngCode.toLowerCase();
        if (!TextUtils.isEmpty(isoCode) && isoLanguageCodes.contains(lngCode)) {
            try {
                Locale loc = new Locale(lngCode);
                name = loc.getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public Language(int languageId, String languageName, String lngCode) {
        this(languageName, lngCode);
        this.languageId = languageId;
    }

    /**
     * Only the exact string "iw" is changed; anything else, including null, is returned as is.
     */
    public static String normalizeLanguageCode(String langIso) {
        if ("iw".equals(langIso)) {
            return "he"; // "iw" is the legacy code for Hebrew
        }
        return langIso;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // self check
        if (this == o)
            return true;
        // null check
        if (o == null)
            return false;
        // type check and cast
        if (getClass() != o.getClass())
            return false;

        Language language = (Language) o;

        return isoCode.equals(language.isoCode);

    }

    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }

    @Override
    public String toString() {
        return "Language{" +
                "mIso='" + isoCode + '\'' +
                '}';
    }
}
