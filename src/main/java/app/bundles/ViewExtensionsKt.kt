/*
 * Small View helpers that run a block once layout is done, get a LayoutInflater for the view's
 * context, and hide or show a view.
 */
package app.bundles

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import k00.ViewBinderHelper

fun View.whenLaidOut(block: (View) -> Any?) {
    when {
        // The block runs at once only when the view is laid out and no layout is pending;
        // otherwise it waits for the next layout pass.
        ViewCompat.isLaidOut(this) && !isLayoutRequested -> block(this)
        else -> doOnNextLayout { block(it) }
    }
}

val View.layoutInflater: LayoutInflater
    get() = ViewBinderHelper.getLayoutInflater(context)

/**
 * GONE also releases the view's layout space, unlike INVISIBLE.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
