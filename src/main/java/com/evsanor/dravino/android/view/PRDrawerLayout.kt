/*
 * Drawer layout that always measures with exact specs, since DrawerLayout expects EXACTLY. Each
 * incoming size is kept and only the mode changes. For example, AT_MOST 1080 becomes EXACTLY 1080,
 * and an UNSPECIFIED spec of size 0 becomes EXACTLY 0.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class PRDrawerLayout : DrawerLayout {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
        )
    }
}
