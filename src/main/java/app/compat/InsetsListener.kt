package app.compat

import android.view.View
import androidx.core.view.WindowInsetsCompat

/** Applies the window insets to a view and returns the insets that are left. */
interface InsetsListener {
    fun onApplyWindowInsets(insetsHolder: WindowInsetsCompat, view: View): WindowInsetsCompat
}
