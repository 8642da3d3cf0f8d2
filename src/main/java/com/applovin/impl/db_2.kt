package com.applovin.impl

import android.content.DialogInterface
import app.DraviNoApp
import app.auth2.DeviceAuthController
import app.collections.api.ReportArticleCall
import app.core.ValueHolder
import app.navigation.Router
import app.social.Comment
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Dialog listener whose action is chosen by [kind]; [target] and [extra] must match the types that
 * kind casts to.
 */
class db_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                // A report reason was picked; its index in the list is the reported type.
                val view = target as BaseCommentsThreadView
                val comment = extra as Comment
                dialog.dismiss()
                Single.fromCallable(
                    ReportArticleCall(view.commentsModel?.articleId, comment.postId, which, view.service)
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe(Consumer { }, Consumer { error -> Logger.logError(error) })
            }
            2 -> {
                // Sign-in on the device authorization error: like the other buttons it acts only
                // once, then opens the authorization dialog.
                val controller = target as DeviceAuthController
                @Suppress("UNCHECKED_CAST")
                val handled = extra as ValueHolder<Boolean>
                if (handled.value != true) {
                    handled.value = true
                    dialog.dismiss()
                    controller.disposeSubscription()
                    DraviNoApp.getExistingInstance().router.openAuthorizationDialog(
                        Router.RouterResolver.findCurrentRouterFragment(controller.context)
                    )
                }
            }
        }
    }
}
