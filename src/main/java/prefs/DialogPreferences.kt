package prefs

import android.content.SharedPreferences

/** Whether the user turned a dialog off ("don't show again"), kept in the preferences under [key]. */
class DialogPreferences(private val preferences: SharedPreferences, private val key: String) {
    fun isSuppressed(): Boolean = preferences.getBoolean(key, false)
}
