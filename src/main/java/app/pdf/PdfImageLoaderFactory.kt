package app.pdf

import fb.p_2
import com.bumptech.glide.signature.ObjectKey as d_2
import com.bumptech.glide.load.Options as h

class PdfImageLoaderFactory : p_2<PdfImageLoaderModel, java.io.InputStream> {

    /**
     * Keys the load by the article id, so slices of the same article share a cache key whatever
     * the size.
     */
    override fun b(model: PdfImageLoaderModel, width: Int, height: Int, options: h): p_2.a_2<java.io.InputStream> {
        return p_2.a_2(
            d_2(model.image.articleId),
            PdfSliceFetcher(model, width, height)
        )
    }

    /**
     * Accepts every model of this type.
     */
    override fun a(pdfImageLoaderModel: PdfImageLoaderModel): Boolean {
        return true
    }

}
