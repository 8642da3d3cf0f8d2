package com.google.firebase.messaging

import app.article.popup.OpenSource
import app.article.popup.SmartPopupWindow
import app.auth2.DeviceAuthController
import app.layout4.Article
import app.navigation.Router
import app.ui3.MenuPopup
import com.evsanor.dravino.android.NewspaperView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.flow.base.FlowRouterFragment
import io.reactivex.Single
import io.reactivex.functions.Function
import menu.StorageItem

/**
 * Callbacks chosen by [kind]; [target] and [extra] must match the types that kind casts to.
 */
class g0_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) :
    StorageItem.FilterListener, Function<Any?, Any?> {

    override fun onSelected(position: Int) {
        when (kind) {
            1 -> {
                // The popup's "text view" item opens the article as text in the reader's flow.
                val popup = target as SmartPopupWindow
                popup.dismiss()
                val article = extra as Article? ?: return
                val router = Router.RouterResolver.findCurrentRouterFragment(popup.context)
                if (router is FlowRouterFragment) {
                    router.openArticle(null, article, null, OpenSource.TextView)
                }
            }
            2 -> {
                // The reader setting "show highlights in full screen" flips and is stored.
                val view = target as NewspaperView
                val settings = view.settings
                val enabled = !settings.showHighlightFullScreen
                settings.showHighlightFullScreen = enabled
                settings.mainPrefs.edit().putBoolean("show_highlight_full_screen", enabled).apply()
                view.closeSettings(extra as MenuPopup?)
                view.refreshCurrentPage()
            }
        }
    }

    /**
     * 5: after a service is registered, the next step continues with the service as the manager
     * now knows it under the requested name (the registered one when the name is not listed).
     */
    override fun apply(value: Any): Any? {
        val controller = target as DeviceAuthController
        val registered = value as Service
        return Single.fromCallable {
            controller.serviceManager.findByName(extra as String?) ?: registered
        }
    }
}
