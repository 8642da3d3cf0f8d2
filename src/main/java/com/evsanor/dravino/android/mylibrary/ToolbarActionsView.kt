/*
 * Inflates the library toolbar layout into this frame and keeps a disposables object for as long
 * as the view lives, calling d() on it once the view is detached from the window.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.laregione.app.R

class ToolbarActionsView (context: Context, attributeSet: AttributeSet?)
    : FrameLayout (context, attributeSet) {

    val disposables = s00.a_2()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()

    }
}
