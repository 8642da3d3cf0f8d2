package com.dravino.press_reader_flutter

import android.content.Context
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import rb.h

class SampleAppGlideModule : pb.a_2() {

    /**
     * Sets default request options with a value of 30000 for the given option key.
     */
    override fun b(context: Context, builder: d_2) {
        val options = h()
            .x(gb.a_2.b, 30000)
        builder.m = e_2(options)
    }
}
