/*
 * Glide model loader for PDF page images. It accepts every PdfImageLoaderModel and hands the
 * requested size to a PdfSliceFetcher, using the image's article id as the cache key.
 */
package app.pdf

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey as d_2
import com.bumptech.glide.load.Options as h

class PdfImageLoaderFactory : ModelLoader<PdfImageLoaderModel, java.io.InputStream> {

    override fun buildLoadData(model: PdfImageLoaderModel, width: Int, height: Int, options: h): ModelLoader.LoadData<java.io.InputStream> {
        return ModelLoader.LoadData(
            d_2(model.image.articleId),
            PdfSliceFetcher(model, width, height)
        )
    }

    override fun handles(pdfImageLoaderModel: PdfImageLoaderModel): Boolean {
        return true
    }

}
