/*
 * Registers three model types with Glide so each can be loaded as an InputStream: PDF image
 * models, PDF render keys and RxUrlLoadModel.
 */
package app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.google.android.gms.internal.measurement.IndexedLoaderFactory
import loaders.StreamLoaderFactory
import app.pdf.PdfImageLoaderModel
import app.pdf2.PdfRenderKey
import omid.util.OmidUtils
import glidemodule.GlideModuleBase
import caldavo.RxUrlLoadModel
import java.io.InputStream

class ImageLoaderGlideModule : GlideModuleBase() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Glide's append places each factory after any loaders already registered for the same
        // model and data types.
        registry.append(PdfImageLoaderModel::class.java, InputStream::class.java, StreamLoaderFactory(1))
        registry.append(PdfRenderKey::class.java, InputStream::class.java, IndexedLoaderFactory(2))
        registry.append(RxUrlLoadModel::class.java, InputStream::class.java, OmidUtils())
    }
}
