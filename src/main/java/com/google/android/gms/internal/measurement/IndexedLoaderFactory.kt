package com.google.android.gms.internal.measurement

import app.pdf2.PdfImageModelLoader
import app.pdf2.PdfRenderKey
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

/**
 * Image loader factory registered with Glide; [kind] 2 loads a PDF page from its render key.
 */
class IndexedLoaderFactory(@JvmField val kind: Int) : ModelLoaderFactory<PdfRenderKey, InputStream> {

    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfRenderKey, InputStream> =
        PdfImageModelLoader() as ModelLoader<PdfRenderKey, InputStream>

    /** The loaders hold nothing that needs releasing. */
    override fun teardown() {
    }
}
