package glidemodule

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule

/**
 * Base of the app's Glide modules. Glide finds a module through its manifest entry
 * (meta-data with the value "GlideModule"); a module keeps Glide's default options and adds its
 * model loaders in registerComponents.
 */
abstract class GlideModuleBase : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The default memory, disk-cache and decode options are kept.
    }

    abstract override fun registerComponents(context: Context, glide: Glide, registry: Registry)
}
