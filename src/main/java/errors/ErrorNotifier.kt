package errors

import android.content.Context

/**
 * Tells the user about errors in [context]; as the tag of a TaggedListener (kind 20) it shows the
 * network error as a short toast.
 */
open class ErrorNotifier(@JvmField val context: Context)
