/*
 * Runs one of several deferred actions chosen by kind, and each branch casts target and argument
 * to the types it needs, so the caller must pair kind with matching objects. Branches forward to
 * audio renderer event dispatchers, Firebase Messaging token helpers, a link resolver, a font
 * callback, a sections view model, a sync queue worker and a preferences observer. Branch 3
 * restores a cached App Check token from shared preferences and then completes the given
 * TaskCompletionSource, including when no token was found.
 */
package app.push.handlers

import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import app.appcheck.AppCheckManager
import app.appcheck.CachedToken
import app.appcheck.TokenStorage
import app.dialogs.LinkDialog
import app.feed.SectionsViewModel
import androidx.core.content.res.ResourcesCompat as FontResources
import app.json.JsonMaps
import androidx.media3.common.util.Util as DeviceInfo
import app.model.Section
import app.prefs.PreferencesObserver
import app.rx.ErrorConsumer
import app.rx.ResultConsumer
import app.sync.SyncQueue
import app.sync.SyncRequest
import unnamed.ComponentFactory as Strings
import com.google.android.exoplayer2.audio.AudioRendererEventListener as RendererEventListener
import com.applovin.impl.t1_2
import com.google.android.gms.common.internal.g_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.Collections

/**
 * kind selects the branch in run. target and argument are nullable, but branches that cast them to
 * a non-null type fail when given null.
 */
class TokenRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    @Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as RendererEventListener.EventDispatcher
                val sdkInt = DeviceInfo.SDK_INT
                dispatcher.decoderReleased(argument as String?)
            }
            1 -> {
                t1_2.D(target as t1_2?, argument as String?)
            }
            2 -> {
                MessagingTokens.d(target as FirebaseMessaging?, argument as TaskCompletionSource<String>?)
            }
            3 -> {
                // restores the stored App Check token, if any
                val manager = target as AppCheckManager
                val logTag = TokenStorage.LOGGER.tag as String
                val prefs = manager.storage.prefs
                // Both the token type and the raw token must be stored. If either one is missing,
                // no token is restored, but the task still completes.
                val tokenType = prefs.get().getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val rawToken = prefs.get().getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var token: CachedToken? = null
                if (tokenType != null && rawToken != null) {
                    try {
                        // valueOf throws IllegalArgumentException for a stored type name that
                        // matches no enum constant. The catch below handles this by removing both
                        // stored keys.
                        when (TokenStorage.TokenType.valueOf(tokenType)) {
                            TokenStorage.TokenType.DEFAULT_APP_CHECK_TOKEN -> {
                                token = CachedToken.parse(rawToken)
                            }
                            TokenStorage.TokenType.UNKNOWN_APP_CHECK_TOKEN -> {
                                g_2.e(rawToken)
                                // The token is split on dots and its second section is decoded as
                                // the claims payload. With fewer than two sections the claims are
                                // empty.
                                val sections = rawToken.split(".")
                                val claims: Map<*, *>
                                if (sections.size < 2) {
                                    Log.e("FirebaseAppCheck", "Invalid token (too few subsections)", null)
                                    claims = Collections.emptyMap<Any?, Any?>()
                                } else {
                                    claims = try {
                                        // 11 = URL_SAFE | NO_WRAP | NO_PADDING
                                        val payload = String(Base64.decode(sections[1], 11), Charsets.UTF_8)
                                        // An empty payload, a JSON null or a parse failure all
                                        // fall back to an empty map, so the iat and exp lookups
                                        // below find nothing.
                                        val parsed: Map<*, *>? = if (TextUtils.isEmpty(payload)) {
                                            null
                                        } else {
                                            try {
                                                val json = JSONObject(payload)
                                                if (json !== JSONObject.NULL) JsonMaps.toMap(json) else null
                                            } catch (e: Exception) {
                                                val message = "Failed to parse JSONObject into Map:\n$e"
                                                if (Log.isLoggable("FirebaseAppCheck", 3)) {
                                                    Log.d("FirebaseAppCheck", message, null)
                                                }
                                                Collections.emptyMap<Any?, Any?>()
                                            }
                                        }
                                        parsed ?: Collections.emptyMap<Any?, Any?>()
                                    } catch (e: UnsupportedEncodingException) {
                                        Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n$e", null)
                                        Collections.emptyMap<Any?, Any?>()
                                    }
                                }
                                g_2.h(claims)
                                g_2.e("iat")
                                // A missing claim counts as 0 seconds. Example: iat 1000 and exp
                                // 4600 give a validity of (4600 - 1000) * 1000 = 3600000 ms and an
                                // issue time of 1000000 ms. With no claims, both values are 0.
                                val issuedAt = claims["iat"] as Int?
                                val issuedAtSeconds = issuedAt?.toLong() ?: 0L
                                g_2.e("exp")
                                val expiresAt = claims["exp"] as Int?
                                val expiresAtSeconds = expiresAt?.toLong() ?: 0L
                                token = CachedToken(rawToken, (expiresAtSeconds - issuedAtSeconds) * 1000L, issuedAtSeconds * 1000L)
                            }
                            else -> {
                                Log.e(logTag, "Reached unreachable section in #retrieveAppCheckToken()", null)
                            }
                        }
                    } catch (e: IllegalArgumentException) {
                        // Logs the bad type name, then removes both stored keys so that a later
                        // restore finds neither of them.
                        Log.e(
                            logTag,
                            Strings.concatToBuilder("Failed to parse TokenType of stored token  with type [", tokenType, "] with exception: ")
                                .append(e.message).toString(),
                            null
                        )
                        prefs.get().edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
                    }
                }
                // The manager's current cached token is replaced only when a token was actually
                // restored.
                if (token != null) {
                    manager.cachedToken = token
                }
                (argument as TaskCompletionSource<Void?>).setResult(null)
            }
            4 -> {
                val handler = target as LinkDialog.LinkClickHandler
                // Parses the clicked link string as a Uri, resolves it with result and error
                // consumers subscribed, and dismisses the dialog right away without waiting for
                // the result.
                handler.`this$0`.linkResolver.resolve(Uri.parse(argument as String))
                    .subscribe(ResultConsumer(handler, 10), ErrorConsumer(6))
                handler.`this$0`.dismiss()
            }
            5 -> {
                val loader = target as androidx.media3.exoplayer.hls.playlist.a_2.b_2
                loader.j = false
                loader.d(argument as Uri?)
            }
            6 -> {
                (target as FontResources.FontCallback).onFontRetrieved(argument as Typeface)
            }
            7 -> {
                val viewModel = target as SectionsViewModel
                // Only the Section in the pair's first slot is used, and its id becomes the
                // selected section.
                val sectionId = ((argument as Pair<*, *>).first as Section).id
                viewModel.selectedSection.update(sectionId)
            }
            8 -> {
                val dispatcher = target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                val sdkInt = DeviceInfo.SDK_INT
                dispatcher.audioCodecError(argument as Exception?)
            }
            9 -> {
                val queue = target as SyncQueue
                // The request is not handled here. It is wrapped with the queue in a
                // DeferredRunnable of kind 5 and posted to the queue's worker, so it runs later on
                // that worker.
                val task = DeferredRunnable(5, queue, argument as SyncRequest?)
                queue.worker.post(task)
            }
            else -> {
                (target as PreferencesObserver).onUpdate(argument as androidx.datastore.preferences.protobuf.n_2?)
            }
        }
    }
}
