package covers

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.evsanor.dravino.android.core.catalog.CatalogLayout

/**
 * Holds the catalog's covers; how they are laid out follows the catalog configuration's layout.
 */
class CoverLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The layout the covers are shown in; null until the configuration gave one. */
    var coverLayout: CatalogLayout? = null
        private set

    /** Lays the covers out anew in [layout]. */
    fun updateCoverLayout(layout: CatalogLayout) {
        coverLayout = layout
        requestLayout()
        invalidate()
    }
}
