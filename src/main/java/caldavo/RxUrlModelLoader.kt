/*
 * Glide model loader that accepts every RxUrlLoadModel. Each request is keyed by an ObjectKey
 * built from the model's objectKey, so models with equal keys share cache entries, and it is
 * fetched by a new HttpUrlFetcher.
 */
package caldavo

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.Options as h
import java.io.InputStream

class RxUrlModelLoader : ModelLoader<RxUrlLoadModel, InputStream> {
    override fun handles(model: RxUrlLoadModel): Boolean {
        return true
    }

    override fun buildLoadData(
        model: RxUrlLoadModel, width: Int, height: Int, options: h
    ): ModelLoader.LoadData<InputStream>? {
        return ModelLoader.LoadData(com.bumptech.glide.signature.ObjectKey(model.objectKey), HttpUrlFetcher(model))
    }
}
