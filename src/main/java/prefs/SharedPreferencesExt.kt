package prefs

import android.content.SharedPreferences

/** Stores [value] under [key] and applies the edit at once (written to disk in the background). */
fun SharedPreferences.putBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}
