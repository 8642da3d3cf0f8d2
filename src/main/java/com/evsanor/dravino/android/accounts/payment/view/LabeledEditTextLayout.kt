package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R
import payment.view.listeners.LabelFocusListener

/**
 * A form field with its label above it: the label's color follows the field's focus, and an error
 * is shown on the field.
 */
class LabeledEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    val labelView: TextView = TextView(context).apply {
        setTextColor(context.getColor(R.color.white))
    }

    @JvmField
    val textView: EditText = EditText(context)

    init {
        orientation = VERTICAL
        addView(labelView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(textView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        textView.onFocusChangeListener = LabelFocusListener(this)
        // The layout's android:hint is the label.
        if (attrs != null) {
            val labelRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0)
            if (labelRes != 0) labelView.setText(labelRes) else labelView.text = attrs.getAttributeValue(ANDROID_NS, "hint")
        }
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }

    /** Shows [message] as the field's error; null clears it. */
    fun setError(message: CharSequence?) {
        textView.error = message
    }
}
