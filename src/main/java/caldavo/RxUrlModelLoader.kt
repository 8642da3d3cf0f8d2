package caldavo

import fb.p_2
import com.bumptech.glide.load.Options as h
import java.io.InputStream

class RxUrlModelLoader : p_2<RxUrlLoadModel, InputStream> {
    /**
     * Every RxUrlLoadModel is accepted; the fetcher is the one that resolves its URL.
     */
    override fun a(model: RxUrlLoadModel): Boolean {
        return true
    }

    override fun b(
        model: RxUrlLoadModel, width: Int, height: Int, options: h
    ): p_2.a_2<InputStream>? {
        // width, height and options are ignored, so every size shares the key built from
        // objectKey.
        return p_2.a_2(com.bumptech.glide.signature.ObjectKey(model.objectKey), HttpUrlFetcher(model))
    }
}
