package app.measurement;

import android.content.SharedPreferences;

/**
 * Caches one boolean kept under a fixed key in shared preferences, reading it lazily on the first
 * getValue and writing through on every setValue.
 */
public final class BooleanPreference {
   public final String key;
   public final boolean defaultValue;
   public final AppSettings2 preferences;
   public boolean cachedValue;
   public boolean valueLoaded;

   public BooleanPreference(AppSettings2 preferences, String key, boolean defaultValue) {
      this.preferences = preferences;
      com.google.android.gms.common.internal.g_2.e(key);
      this.key = key;
      this.defaultValue = defaultValue;
   }

   public final void setValue(boolean value) {
      SharedPreferences.Editor editor = this.preferences.getPreferences().edit();
      editor.putBoolean(this.key, value);
      editor.apply();
      // valueLoaded is left unchanged; a later first read still returns this value, because apply
      // updates the in-memory preferences at once and only delays the disk write.
      this.cachedValue = value;
   }

   public final boolean getValue() {
      if (!this.valueLoaded) {
         this.valueLoaded = true;
         this.cachedValue = this.preferences.getPreferences().getBoolean(this.key, this.defaultValue);
      } 
      return this.cachedValue;
   }
}
