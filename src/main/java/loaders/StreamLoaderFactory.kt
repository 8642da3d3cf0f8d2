package loaders

import app.pdf.PdfImageLoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Builds the app's loaders to InputStream by kind: 1 article slices of a PDF page
 * (PdfImageLoaderModel).
 */
class StreamLoaderFactory<Model : Any>(@JvmField val kind: Int) : ModelLoaderFactory<Model, InputStream> {

    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Model, InputStream> =
        PdfImageLoaderFactory() as ModelLoader<Model, InputStream>

    override fun teardown() {
        // The loaders hold no resources.
    }
}
