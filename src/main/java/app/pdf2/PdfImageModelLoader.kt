package app.pdf2

import imageloader.ModelLoader
import imagekey.ObjectKey
import options.Options

class PdfImageModelLoader : ModelLoader<PdfRenderKey, Any> {

    override fun handles(model: PdfRenderKey): Boolean = true

    override fun buildLoadData(model: PdfRenderKey, width: Int, height: Int, options: Options): ModelLoader.LoadData<Any> {
        // The cache key is built only from pageRequest, so requested width and height never split
        // cache entries.
        return ModelLoader.LoadData(ObjectKey(model.pageRequest), PdfPageDataFetcher(model, width, height))
    }
}
