package app.core

import android.content.Context
import androidx.annotation.StringRes

class StringProvider(private val context: Context) {
    fun getString3(@StringRes hash: Int) = context.getString(hash)
}
