/*
 * Inflates the onboarding header layout into a vertical LinearLayout and lets a caller give the
 * heading and its description the same left and right margin.
 */
package com.evsanor.dravino.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import ch.laregione.app.R

internal class PublicationsHeaderView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The heading, its description and the divider stand one under the other.
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    /**
     * Both views' existing layout params are changed in place, so the margin applies on the next
     * layout pass; the cast throws ClassCastException if either view's params are not
     * MarginLayoutParams.
     */
    fun setTextHorizontalMargin(horizontalMargin: Int) {
        (findViewById<View>(R.id.oem_onboarding_header).layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    leftMargin = horizontalMargin
                    rightMargin = horizontalMargin
                }

        (findViewById<View>(R.id.oem_onboarding_header_description).layoutParams as ViewGroup.MarginLayoutParams)
                .apply {
                    leftMargin = horizontalMargin
                    rightMargin = horizontalMargin
                }
    }
}
