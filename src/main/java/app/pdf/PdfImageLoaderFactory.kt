package app.pdf

import fb.p_2
import ub.d_2
import za.h

class PdfImageLoaderFactory : p_2<PdfImageLoaderModel> {

    /**
     * Keys the load by the article id, so slices of the same article share a cache key whatever
     * the size.
     */
    override fun b(model: PdfImageLoaderModel, width: Int, height: Int, options: h): p_2.a_2<d_2> {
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
