/*
 * Dispatches a click to one of three actions chosen by `type`, casting the two untyped values to
 * whatever that action needs; a value of the wrong kind throws ClassCastException. Type 0 hands a
 * language pair to a delete callback. Type 1 asks for fine location permission and records a home
 * tab analytics event. Any other type passes an Article to the Listener's onSelect.
 */
package app.listeners3

import android.view.View
import android.view.ViewGroup
import app.analytics.ReadingEventListener
import app.fontsettings.ListView2 as Listener
import app.feed2.AutoTranslationLanguagePair
import app.navigation.Router
import app.layout4.Article
import permission.PermissionHelper
import app.publications4.BannersAdapter

class MultiActionClickListener(
    val type: Int,
    val value1: Any,
    val value2: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val deleteAutoTranslationLanguagePair =
                    value1 as (AutoTranslationLanguagePair) -> Unit
                deleteAutoTranslationLanguagePair(value2 as AutoTranslationLanguagePair)
            }

            1 -> {
                // If no activity is found for the view group's context, the permission request is
                // skipped, but the analytics event below is still tracked.
                Router.RouterResolver.findActivity((value1 as ViewGroup).context)?.let {
                    PermissionHelper.requestPermission(it, "android.permission.ACCESS_FINE_LOCATION")
                }
                (value2 as BannersAdapter).apply {
                    analytics.trackHomeTabSelection(
                        ReadingEventListener.PromoType.HotSpotServices,
                        ReadingEventListener.DialogAction.Proceed,
                        ReadingEventListener.HomeTab.Publications
                    )
                }
            }

            else -> {
                (value1 as Listener).onSelect(value2 as Article)
            }
        }
    }
}
