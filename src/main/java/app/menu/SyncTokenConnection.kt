package app.menu

import android.app.Activity
import android.widget.Toast
import app.core.NetworkUtils
import ch.laregione.app.R

/**
 * The library's sync token is refreshed online: without a connection the reader is told that the
 * library can't be brought up to date now.
 */
fun Activity.enforceInternetConnectionForSyncTokenPreference() {
    if (!NetworkUtils.isConnected()) {
        Toast.makeText(this, R.string.error_problem_internet_connection, Toast.LENGTH_LONG).show()
    }
}
