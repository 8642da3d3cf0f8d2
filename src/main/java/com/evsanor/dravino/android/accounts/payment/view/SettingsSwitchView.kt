/*
 * A settings row with a name, a switch and a divider, inflated from settings_switch_view by each
 * constructor; switch can be read from outside but is only set here. When attributes are given,
 * pairAttrs index 1 sets the name, and index 0 set to true makes the divider INVISIBLE so it keeps
 * its space. The switch state is left as the layout gives it.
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

class SettingsSwitchView : FrameLayout {
    lateinit var name: TextView
    lateinit var switch: SwitchCompat
        private set
    lateinit var divider: View

    constructor(context: Context): super(context, null) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    /**
     * Null attrs leave the row as inflated; the TypedArray is recycled inside run once the name
     * and divider are applied.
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
