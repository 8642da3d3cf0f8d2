/*
 * Profile variant of the navigation button that inflates its own layout. After the shared
 * configure steps, it adds a top margin taken from a dimension resource.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R
import app.navigation.NavigationBarHost.ButtonLabelProvider
import app.navigation.NavigationBarHost.ButtonName

class NavigationBarButtonProfile constructor(context: Context, attrs: AttributeSet? = null) :
    NavigationBarButton(context, attrs, R.layout.navigation_bar_button_profile) {

    init {
        val icon: AvatarView? = findViewById(R.id.profile_photo)
        val title: TextView? = findViewById(R.id.title)
    }

    override fun configure(id: Int, name: ButtonName?, title: Int, iconId: Int, selectedIconId: Int,
        steadyIcon: Boolean, listener: View.OnClickListener?, mapper: ButtonLabelProvider
    ) {
        super.configure(id, name, title, iconId, selectedIconId, steadyIcon, listener, mapper)

        // Only LinearLayout params get the margin, and the dimension is truncated to whole pixels.
        // With steadyIcon, these params are the same object that configure also gave to the root
        // view.
        when (val params = layoutParams) {
            is LinearLayout.LayoutParams -> {
                val topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
                params.topMargin = topMargin
            }
        }
    }
}
