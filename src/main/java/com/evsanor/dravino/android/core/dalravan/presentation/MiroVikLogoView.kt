/*
 * A LinearLayout that inflates its logo layout as a single child during construction and keeps a
 * binding to it, so callers can reach the logo's views.
 */
package com.evsanor.dravino.android.core.dalravan.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ch.laregione.app.R
import com.evsanor.dravino.android.databinding.ViewMiroVikLogoBinding

class MiroVikLogoView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    val binding: ViewMiroVikLogoBinding

    init {
        // The layout is inflated with attachToRoot false and then added explicitly, so the binding
        // is made from the inflated view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_hot_zone_logo, this, false)
        addView(view)
        binding = ViewMiroVikLogoBinding.bind(view)
    }
}
