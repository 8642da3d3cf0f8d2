/*
 * Reads one string preference lazily on first access and keeps it in memory; setValue writes
 * through the preferences with apply and updates the cached value straight away.
 */
package app.measurement;

import android.content.SharedPreferences;

public final class CachedPreference {
    public final String key;
    /**
     * Set on the first read even when the key is absent, so a missing value is cached as null and
     * not read again.
     */
    public boolean loaded;
    public String value;
    public final AppSettings2 settings;

    public CachedPreference(AppSettings2 appSettings2, String str) {
        this.settings = appSettings2;
        com.google.android.gms.common.internal.g_2.e(str);
        this.key = str;
    }

    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.settings.getPreferences().getString(this.key, null);
        }
        return this.value;
    }

    public final void setValue(String str) {
        SharedPreferences.Editor edit = this.settings.getPreferences().edit();
        edit.putString(this.key, str);
        edit.apply();
        this.value = str;
    }
}
