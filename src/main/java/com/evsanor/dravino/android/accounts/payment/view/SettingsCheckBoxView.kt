/*
 * A settings row with a name, a description, a switch and a divider, inflated from
 * settings_checkbox_view by each constructor. checkBox can be read from outside but is only set
 * here. When attributes are given, pairAttrs index 1 sets the name, and index 0 set to true makes
 * the divider INVISIBLE. The description and the switch keep what the layout gives them.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import ch.laregione.app.R

import k00.ViewBinderHelper

class SettingsCheckBoxView : FrameLayout {
    lateinit var name: TextView
    lateinit var description: TextView
    lateinit var checkBox: SwitchCompat
        private set
    lateinit var divider: View

    constructor(context: Context): super(context, null) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    /**
     * Null attrs leave the row as inflated; the TypedArray is recycled inside run once it has been
     * read.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null)
            return

        context.obtainStyledAttributes(attrs, R.styleable.pairAttrs).run {
            name.text = getString(1);
            if (getBoolean(0, false)) {
                divider.visibility = INVISIBLE
            }
            recycle()
        }
    }
}
