/*
 * Resolves a typeface or forwards a license resource, depending on `kind`, and for every other
 * `kind` sends a license request for one content item. Kind 0 reads a TypefaceRequest from `extra`
 * and builds the typeface through the cache's platform loader. Kind 1 passes an incoming Resource
 * on to a BundleStore, but only when the store's service matches the one in `extra`. Any other
 * kind treats the argument as a base URL and calls RestRequest with the device key in a JSON body.
 * `target` and `extra` are cast to different types in each branch, so they must be given in the
 * pairing that `kind` expects.
 */
package app.font

import app.downloads.ServiceStoreHolder
import app.bundles4.BundleStore
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import kotlin.jvm.internal.Lambda
import q00.r_2
import app.core.Resource

class FontLoadLambda(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        // Kinds 0 and 1 return from inside the `when`; any other value falls through to the
        // license request below.
        when (kind) {
            0 -> {
                val target = target as TypefaceRequestCache

                val u = extra as TypefaceRequest

                val fontFamily = u.fontFamily
                if (fontFamily is CustomFontFamily) {
                    // this family kind is not resolved by the platform loader
                    throw NullPointerException()
                } else {
                    val platformFontLoader = target.platformFontLoader
                    val fontFamily2 = u.fontFamily
                    val platformResolveInterceptor = platformFontLoader.typefaces
                    // Null and generic families get the platform default for the requested weight
                    // and style, while resource families are built from the family itself.
                    return when (fontFamily2) {
                        null, is GenericFontFamily -> {
                            TypefaceResult.Loaded(platformResolveInterceptor.createDefault(u.fontWeight, u.fontStyle), true)
                        }

                        is LoadedFontFamily -> {
                            throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.text.platform.AndroidTypeface")
                        }

                        is ResourceFontFamily -> {
                            TypefaceResult.Loaded(platformResolveInterceptor.createFontFamily(fontFamily2, u.fontWeight, u.fontStyle), true)
                        }
                        else -> {throw IllegalStateException("Could not load font")}
                    }

                }
            }

            1 -> {
                val s0 = p0 as Resource<*>
                val target = target as BundleStore
                // Uses `==`, so Service equality decides; if `extra` is null, this matches only
                // when the store's service is also null.
                if (target.service == extra as Service?) {
                    target.licenseUpdates.emit(s0)
                }
                return Unit
            }

        }
        val s0 = p0 as String
        if (s0 != "") {
            val mq = target as ServiceStoreHolder
            val service = mq.service.activeService
            // Example: `extra` "abc" gives the path "v1/content/abc/license"; a null `extra`
            // becomes the text "null" through string concatenation.
            val request = RestRequest(service, s0, "v1/content/" + (extra as String?) + "/license")
            val obj = JsonObject()
            val b = mq.store.deviceId
            // `toString()` makes the property a JSON string whatever type `deviceId` has.
            obj.addProperty("deviceKey", b.toString())
            request.body = obj.toString()
            // The result of `execute()` becomes this function's return value unchanged.
            return request.execute()
        } else {
            return r_2.g<JsonElement>(Exception("Book service url is empty"))
        }
    }
}
