package app.pdf2

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfImageModelLoader : ModelLoader<PdfRenderKey, InputStream> {

    override fun handles(model: PdfRenderKey): Boolean = true

    override fun buildLoadData(model: PdfRenderKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        // The cache key is built from pageRequest and the scaling mode, so requested width and height
        // never split cache entries.
        return ModelLoader.LoadData(ObjectKey(listOf(model.pageRequest, model.fitWidth, model.fillScreen)), PdfPageDataFetcher(model, width, height))
    }
}
