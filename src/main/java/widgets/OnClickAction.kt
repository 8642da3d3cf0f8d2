package widgets

import android.view.View

/**
 * A click listener whose subclasses say what a click does in onAction.
 */
abstract class OnClickAction : View.OnClickListener {

    abstract fun onAction(view: View)

    override fun onClick(v: View) {
        onAction(v)
    }
}
