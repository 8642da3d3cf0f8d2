/*
 * A settings row holding a name label and a divider, inflated from settings_action_view into
 * itself by each constructor. Attributes, when given, come from two styleables. In pairAttrs,
 * index 1 sets the name, and index 0 set to true makes the divider INVISIBLE so it keeps its
 * space. In lonelyAttr, index 0 centres the name horizontally.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import ch.laregione.app.R

import k00.ViewBinderHelper

class SettingsActionView : FrameLayout {
    lateinit var name: TextView
    lateinit var divider: View

    constructor(context: Context): super(context, null) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    /**
     * With null attrs, as from the one-argument constructor, the layout's defaults stay. Each
     * TypedArray is recycled before the next one is obtained.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null)
            return

        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.pairAttrs)
        name.text = typedArray.getString(1);
        if (typedArray.getBoolean(0, false)) {
            divider.visibility = INVISIBLE
        }
        typedArray.recycle()

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.lonelyAttr)
        if (typedArray.getBoolean(0, false)) {
            name.gravity = Gravity.CENTER_HORIZONTAL
        }
        typedArray.recycle()
    }
}
