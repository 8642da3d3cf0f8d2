package app.content

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A content screen with an [overlayView] over its content; the overlay is hidden when asked to, or
 * always when the screen's [component] settings set the hideView option.
 */
open class ContentFragment : Fragment() {

    /** The view laid over the content (null before the view is created). */
    var overlayView: View? = null

    /** The screen's component: its settings. */
    var component: Component = Component()

    /** A screen component's [settings]. */
    class Component(@JvmField var settings: Settings = Settings())

    /** A screen's settings: its display [options]. */
    class Settings(@JvmField var options: Options = Options())

    /** Display options: [hideView] keeps the overlay hidden. */
    class Options(@JvmField var hideView: Boolean = false)
}
