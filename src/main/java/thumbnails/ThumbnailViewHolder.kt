package thumbnails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.view.LogoLoaderLayout

/**
 * A publication cell of a ThumbnailAdapter: the cover ([thumbnail]), the cell's [background] the
 * title logo lines up with, and the [logoLoader] that shows the logo (hidden for a title without
 * one) once the image is in.
 */
class ThumbnailViewHolder(
    view: View,
    val thumbnail: View,
    val background: View?,
    val logoLoader: LogoLoaderLayout?
) : RecyclerView.ViewHolder(view) {

    /** The title the cell shows; set on bind. */
    lateinit var item: Publication
}
