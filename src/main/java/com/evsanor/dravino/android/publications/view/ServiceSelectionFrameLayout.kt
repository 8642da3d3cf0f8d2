/*
 * A FrameLayout with no behavior of its own. SearchResultsPublicationsView lists this class among
 * its spacing decoration's excluded view classes, so that decoration can tell these cells apart by
 * their class.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ServiceSelectionFrameLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
