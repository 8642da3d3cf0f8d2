/*
 * Glide app module, found through its annotation, that sets a 30000 ms HTTP URL timeout in the
 * default options for every Glide request.
 */
package com.dravino.press_reader_flutter

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.request.RequestOptions as h

@com.bumptech.glide.annotation.GlideModule
class SampleAppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options = h()
            .set(com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.TIMEOUT, 30000)
        builder.setDefaultRequestOptions(options)
    }
}
