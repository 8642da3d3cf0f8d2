/*
 * A vertical LinearLayout with the settings block background, set by init in every constructor.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import ch.laregione.app.R

class SettingsBlockView : LinearLayout {
    /**
     * Runs after the superclass constructor, so this background replaces any background given in
     * XML attributes.
     */
    private fun init() {
        orientation = VERTICAL
        background = context.getDrawable(R.drawable.settings_block_bg)
    }

    constructor(context: Context) : super(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
}
