/*
 * A settings row showing a name and a value, with a divider, inflated from settings_property_view
 * by each constructor. propertyView is the layout's first child. With attributes, pairAttrs index
 * 1 sets the name and index 0 set to true makes the divider INVISIBLE, then singleAttr index 0
 * sets the value text.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import ch.laregione.app.R

import k00.ViewBinderHelper

class SettingsPropertyView : FrameLayout {
    lateinit var propertyView: View
    lateinit var name: TextView
    lateinit var value: TextView
    lateinit var divider: View

    constructor(context: Context): super(context, null) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ViewBinderHelper.getLayoutInflater(context).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    /**
     * Null attrs keep the inflated texts. Each TypedArray is recycled before the next one is
     * obtained, and a value attribute that is not set leaves the value text empty.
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

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.singleAttr)
        value.text = typedArray.getString(0)
        typedArray.recycle()
    }

}
