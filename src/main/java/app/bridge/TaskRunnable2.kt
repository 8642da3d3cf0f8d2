/*
 * Packs a deferred action into a Runnable: factory picks one of six cases when run() executes,
 * viewArg is the receiver and action is the value handed to it. The cases deliver a DRM event, an
 * AppLovin bid token, an Auth0 failure, an issue for a pages view, a one-time Firebase provider
 * value or an audio sink error.
 */
@file:Suppress(
    "PACKAGE_OR_CLASSIFIER_REDECLARATION",
    "DEPRECATION",
    "DEPRECATION_ERROR",
    "API_NOT_AVAILABLE",
    "UNUSED_PARAMETER",
    "UNUSED_VARIABLE",
    "UNUSED_EXPRESSION",
    "UNUSED_VALUE",
    "CAST_NEVER_SUCCEEDS",
    "REDUNDANT_NULLABLE",
    "REDUNDANT_CALL_OF_CONVERSION_METHOD",
    "REDUNDANT_PROJECTION",
    "USELESS_CAST",
    "UNCHECKED_CAST",
    "UNREACHABLE_CODE",
    "RedundantLabel",
    "KotlinRedundantDiagnosticSuppress",
    "NOTHING_TO_INLINE",
    "RESULT_CLASS_IN_RETURN_TYPE",
    "UnnecessarySafeCall",
)

package app.bridge

import android.util.Pair
import com.applovin.impl.l2_2
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.auth0.android.Auth0Exception
import com.evsanor.dravino.android.view.PagesView
import app.download.Issue
import app.pages.LayoutDirectionChanged

class TaskRunnable2(
    @JvmField val factory: Int,
    @JvmField val viewArg: Any?,
    @JvmField val action: Any?
) : Runnable {
    override fun run() {
        when (factory) {
            0 -> {
                val drmListener = (viewArg as c5.p1_2.a_2).`this$0`.h
                // action must be an android.util.Pair whose first value is a boxed Int; its second
                // value may be null.
                val pair = action as Pair<*, *>
                drmListener.D(pair.first as Int, pair.second as androidx.media3.exoplayer.source.i_2.b_2?)
            }
            1 -> l2_2.o(viewArg as AppLovinBidTokenCollectionListener?, action as String?)
            2 -> {
                val callback = viewArg as com.auth0.android.callback.Callback<Any?, Auth0Exception>
                // Only the failure path exists here: the Auth0Exception goes to the callback's
                // onFailure.
                val error = action as Auth0Exception
                callback.onFailure(error)
            }
            3 -> {
                // Attaches an adapter for the issue, reverses the page layout for right-to-left
                // issues, announces the same direction through LayoutDirectionChanged, marks the
                // adapter attached, and then posts a follow-up runnable. The event goes out only
                // after the adapter and direction are in place.
                val pagesView = viewArg as PagesView
                val issue = action as Issue
                pagesView.setAdapter(pagesView.IssueAdapter(issue))
                val reversed = issue.isRightToLeft()
                pagesView.pageLayout.setReverseLayout(reversed)
                pagesView.dispatchEvent(LayoutDirectionChanged(reversed))
                pagesView.adapterAttached = true
                pagesView.post(androidx.core.app.a_2(pagesView, 5))
            }
            4 -> {
                val provider = viewArg as mi.p_2<Any?>
                val instance = action as com.google.firebase.inject.Provider<Any?>
                // provider.b must still hold the sentinel mi.p_2.d; once an instance has been
                // stored, another run throws IllegalStateException.
                if (provider.b !== mi.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the provider's lock the pending handler is taken and cleared and the
                // instance is stored; the handler is called only after the lock is released.
                val handler: com.google.firebase.inject.Deferred.DeferredHandler<Any?> = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = instance
                    pending
                }
                handler.handle(instance)
            }
            else -> {
                // Default case forwards action, possibly null, to the dispatcher's audioSinkError.
                val dispatcher = viewArg as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                dispatcher.javaClass
                val sdkInt = androidx.media3.common.util.Util.SDK_INT
                dispatcher.audioSinkError(action as Exception?)
            }
        }
    }
}
