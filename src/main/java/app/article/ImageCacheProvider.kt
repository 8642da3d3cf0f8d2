package app.article

import app.binding.LayoutBinding

/**
 * Supplies the image cache lazily from the binding each time it is invoked.
 */
class ImageCacheProvider(val owner: LayoutBinding): () -> Any? {

    override fun invoke(): Any? {
        return owner.content.imageCache
    }
}
