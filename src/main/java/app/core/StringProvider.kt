/*
 * Resolves string resource IDs through the context given at construction.
 */
package app.core

import android.content.Context
import androidx.annotation.StringRes

class StringProvider(val context: Context) {
    fun getString3(@StringRes hash: Int) = context.getString(hash)

    /** The same as [getString3]. */
    fun getString(@StringRes id: Int): String = getString3(id)
}
