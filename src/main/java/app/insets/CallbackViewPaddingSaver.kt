package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a view's content clear of the system bars: the view's own padding, as it was when this was
 * made, plus the bars' insets on each side.
 */
class CallbackViewPaddingSaver(view: View) : OnApplyWindowInsetsListener {
    private val left = view.paddingLeft
    private val top = view.paddingTop
    private val right = view.paddingRight
    private val bottom = view.paddingBottom

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
        return insets
    }
}
