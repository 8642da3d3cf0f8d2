// Stand-in for Glide's LazyBitmapDrawableResource (com.bumptech.glide:glide, served; its constructor is private) under the name the tree gives it: a BitmapDrawable resource over a Bitmap resource, the drawable made when first asked for.
package drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource

class LazyDrawableResource(resources: Resources, bitmapResource: Resource<Any>) : Resource<Any> {
    @Suppress("UNCHECKED_CAST")
    private val drawableResource: Resource<BitmapDrawable> =
        LazyBitmapDrawableResource.obtain(resources, bitmapResource as Resource<Bitmap>)!!

    @Suppress("UNCHECKED_CAST")
    override fun getResourceClass(): Class<Any> = drawableResource.resourceClass as Class<Any>

    override fun get(): Any = drawableResource.get()

    override fun getSize(): Int = drawableResource.size

    override fun recycle() = drawableResource.recycle()
}
