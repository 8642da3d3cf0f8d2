/*
 * Shows one of three states inside an inflated layout: a progress indicator with an optional
 * message, a message with an optional button, or nothing. The init block inflates the layout
 * before the child views are looked up, because Kotlin runs init blocks and property initialisers
 * in declaration order. The hideWhenIdle flag comes from XML attributes. It decides whether the
 * whole view also collapses when idle and reappears when a state is shown.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ch.laregione.app.R
import styleables.ViewAttributes

open class LoadingStatusView : FrameLayout {

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    var progress: View = findViewById(R.id.loading_status_view_progress)
    var text: TextView = findViewById(R.id.loading_status_view_text)
    var button: View = findViewById(R.id.loading_status_view_button)
    private var hideWhenIdle: Boolean = false

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    /**
     * Subclasses may return another layout here. It is inflated during construction and must still
     * hold the three ids looked up below, since those properties are non-null.
     */
    open fun getLayoutId(): Int = R.layout.loading_status_view

    /**
     * Only the two- and three-argument constructors call this, so a view built in code keeps
     * hideWhenIdle false. Entry 1 of the styleable array sets the message and entry 0 sets the
     * flag, and the typed array is recycled after use.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs ?: return
        context.obtainStyledAttributes(attrs, ViewAttributes.loadingStatusView, 0, 0).run {
            findViewById<TextView>(R.id.loading_status_view_text)?.apply {
                text = getString(1)
            }
            hideWhenIdle = getBoolean(0, false)
            recycle()
        }
    }

    fun hideAll() {
        if (hideWhenIdle) {
            visibility = View.GONE
        }
        progress.visibility = View.GONE
        text.visibility = View.GONE
        text.text = null
        button.visibility = View.GONE
    }

    fun showProgress(message: String?) {
        if (hideWhenIdle) {
            visibility = View.VISIBLE
        }
        progress.visibility = View.VISIBLE
        text.visibility = if (message == null) {
            View.GONE
        } else View.VISIBLE
        text.text = message
        button.visibility = View.GONE
    }

    fun showTextAndButton(message: String?, buttonVisible: Boolean) {
        if (hideWhenIdle) {
            visibility = View.VISIBLE
        }
        progress.visibility = View.GONE
        text.visibility = if (message == null) {
            View.GONE
        } else View.VISIBLE
        text.text = message
        button.visibility = if (buttonVisible) View.VISIBLE else View.GONE
    }
}
