package app.ui3

import android.view.View

/**
 * Something that acts when one of its views is clicked.
 */
interface ActionHandler {
    fun onAction(view: View?)

    companion object {
        /**
         * Hands the click on the view to the handler.
         */
        @JvmStatic
        fun handle(handler: ActionHandler, view: View?) {
            handler.onAction(view)
        }
    }
}
