package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A container that lets a listener see each touch before its children do; the listener's answer
 * says whether the container keeps the touch.
 */
class InterceptTouchFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var interceptTouchListener: ((MotionEvent) -> Boolean)? = null

    fun setInterceptTouchListener(listener: (MotionEvent) -> Boolean) {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptTouchListener?.invoke(ev) ?: super.onInterceptTouchEvent(ev)
}
