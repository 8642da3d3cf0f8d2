package app.validation

import android.view.ViewParent
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout

/**
 * Shows or clears a form field's validation message: on the field's TextInputLayout when it has
 * one, else on the field itself. A null message clears it.
 */
object ValidationErrors {

    @JvmStatic
    fun setError(input: TextView, message: CharSequence?) {
        val layout = findInputLayout(input.parent)
        if (layout != null) {
            layout.error = message
        } else {
            input.error = message
        }
    }

    private fun findInputLayout(parent: ViewParent?): TextInputLayout? {
        var current = parent
        // A TextInputEditText sits in a FrameLayout inside its TextInputLayout.
        repeat(2) {
            if (current is TextInputLayout) return current as TextInputLayout
            current = current?.parent
        }
        return null
    }
}
