/*
 * A one-argument lambda with two behaviours chosen by type. Type 0 turns a URL prefix into the
 * path of a country's flag image, with the icon size picked from the screen density. Any other
 * type fills a semantics receiver with a content description and a click action. In that case
 * receiver holds the description text and country holds the click function.
 */
package app.bitmap

import app.datastore.DispatchFunction0
import app.catalog2.Country
import kotlin.jvm.internal.Lambda
import app.feed.FeedViewHolderFactory
import androidx.compose.ui.semantics.AccessibilityAction as a_2
import androidx.compose.ui.semantics.SemanticsActions as k_2
import androidx.compose.ui.semantics.SemanticsProperties as t_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as z_2

class CountryFlagLambda(val type: Int, val receiver: Any?, val country: Any?) :
    Lambda<Any>(1),
    (Any?) -> Any {

    override fun invoke(p: Any?): Any {
        when (type) {
            0 -> {
                val prefix = p as String
                val builder = StringBuilder().append(prefix)
                // Examples: ratio 3.0 gives 96, 2.5 gives 64, 1.5 gives 48; ratio 1.0 gives 32
                // when isSdkAtLeastThree() is false and 48 when it is true.
                val ratio = FeedViewHolderFactory.devicePixelRatio
                // flag icon size picked from the screen density
                val size =
                    if (ratio >= 3.0f) 96
                    else if (ratio >= 2.0f) 64
                    else if (!(ratio > 1.0f) && !FeedViewHolderFactory.isSdkAtLeastThree()) 32
                    else 48
                val isoCode = (country as Country).isoCode
                // For prefix P, ratio 2.0 and isoCode "DE" the result is P +
                // "flags/countries/64/DE.png"; no separator is added after the prefix.
                return builder.append("flags/countries/$size/${isoCode}.png").toString()
            }
            else -> {
                val propertyReceiver = p as z_2
                propertyReceiver.set(t_2.ContentDescription, listOf(receiver as String))
                // The country function is wrapped in DispatchFunction0 with mode 1 and cast to
                // Function0<Boolean> as OnClick requires; the action label is left null.
                val action = DispatchFunction0(country as Function0<*>, 1) as Function0<Boolean>
                propertyReceiver.set(k_2.OnClick, a_2(null, action))
                return Unit
            }
        }
    }
}
