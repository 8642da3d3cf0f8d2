package app.publications2

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Builds the argument bundles of the catalog screens from key/value pairs.
 */
object BundleBuilder {
    @JvmStatic
    fun of(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
