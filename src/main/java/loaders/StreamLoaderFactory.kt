package loaders

import app.pdf.PdfImageLoaderFactory
import app.pdf2.PdfImageModelLoader
import caldavo.RxUrlModelLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Builds the app's loaders to InputStream by kind: 1 article slices of a PDF page
 * (PdfImageLoaderModel), 2 rendered PDF pages (PdfRenderKey), any other kind images behind a URL
 * that is resolved first (RxUrlLoadModel).
 */
class StreamLoaderFactory<Model : Any>(@JvmField val kind: Int) : ModelLoaderFactory<Model, InputStream> {

    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Model, InputStream> =
        when (kind) {
            1 -> PdfImageLoaderFactory()
            2 -> PdfImageModelLoader()
            else -> RxUrlModelLoader()
        } as ModelLoader<Model, InputStream>

    override fun teardown() {
        // The loaders hold no resources.
    }
}
