package app.prefs

import android.content.SharedPreferences

/** Stores [value] under [key] and applies the edit at once (asynchronously written to disk). */
fun SharedPreferences.putBooleanAndApply(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}
