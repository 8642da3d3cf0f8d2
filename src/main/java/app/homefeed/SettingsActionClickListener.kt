/*
 * Dispatches settings, account, reading and collection clicks through one listener class, choosing
 * a branch by the actionId given at construction and casting target to that branch's type. Most
 * branches make a single call. The asynchronous ones add their subscriber to the owner's
 * disposables or subscriptions collection. The collection-save branch builds one of four
 * pipelines, depending on whether the dialog edits an existing collection and whether the device
 * is online, then joins the result into one chain observed on the main thread. Any unlisted id
 * falls to the else branch and expects a PaymentActivity.
 */
package app.homefeed

import app.homefeed.ArticleFlowTextViewFragment as ArticleFlowFragment
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import app.account3.AccountAction
import app.account3.AccountDetailsFragment
import accounts.MessageRunnable
import app.listeners.MultiTypeListener
import app.DraviNoApp
import authorization.AuthorizationFragment
import schedulers.WorkerPools as BackgroundSchedulers
import app.bridge.CatalogRepository
import app.bridge.SwitchingCallback
import app.bridge.TaggedCallback as SwitchingFunction
import app.articles.preview.NewspaperCardViewHolder as CatalogItemView
import app.articles.preview.ArticlePreviewHolder as CommentsBarView
import ch.laregione.app.R
import app.collections.api.CollectionDeleteTask
import app.collections.api.CollectionMapper
import app.collections.api.CollectionRepository
import app.collections.api.CreateCollectionCall
import com.google.gson.JsonObject
import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView
import com.evsanor.dravino.android.core.net.RestRequest
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.publications.view.PublicationsFilterView
import com.evsanor.dravino.android.search.SearchView
import z00.g_2 as ActionSource
import z00.k_2 as ValueSource
import devicemanagement.DeviceManagementFragment as DeviceManagementActivity
import app.dialogs.BookmarkEditDialog
import app.prefs.CallbackDispatcher
import app.issues.MyLibraryViewModel
import app.account.MoreFragment
import app.navigation.Router
import observers.CallbackObserver as ResultObserver
import observers.ResultSubscriber
import app.bookmarks.collections.CommentThreadAdapter as ItemsAdapter
import payment.PaymentActivity
import app.request.CreateCollectionRequest
import app.request.SearchRequest as UpdateCollectionRequest
import app.layout3.SignInSplashFragment
import single.AfterActionValue
import e10.p_2 as CallableValue
import e10.k_2 as ChainedValue
import e10.r_2 as MappedValue
import app.reading.layout.TextStyler
import app.toolbar.ToolbarActionEvent as ToolbarActions
import uithread.UiSchedulers
import app.core.NetworkUtils

class SettingsActionClickListener(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            7 -> {
                val filterView = target as PublicationsFilterView
                // If the filter view has no listener, the click does nothing.
                filterView.listener?.onCloseClicked()
                return
            }
            14 -> {
                val activity = target as DeviceManagementActivity
                activity.finish()
                return
            }
            16 -> {
                val barView = target as CommentsBarView
                // The click is forwarded by triggering the commentsCount view's own click
                // handling. The !! throws NullPointerException if commentsCount is null.
                barView.commentsCount!!.callOnClick()
                return
            }
            1 -> {
                PageViewToolbar.postAction(ToolbarActions.Action.Radio, null)
                return
            }
            11 -> {
                val sliderView = target as PageSliderView
                // Walks from the slider's context to its activity and triggers back handling
                // there. A null activity makes !! throw.
                Router.RouterResolver.findActivity(sliderView.context)!!.onBackPressed()
                return
            }
            15 -> {
                val itemView = target as CatalogItemView
                // The new flag is the inverse of the catalog item's stored favorite value, not of
                // the current isFavorite, and it is set before the request finishes.
                itemView.isFavorite = !itemView.catalogItem.favorite
                // The fetch is subscribed on the io pool, and its result is delivered on the main
                // thread to an observer built around MessageRunnable with id 3.
                val single = CatalogRepository()
                    .fetch(itemView.service, itemView.catalogItem.cid, itemView.isFavorite)
                    .subscribeOn(BackgroundSchedulers.io)
                    .observeOn(UiSchedulers.main())
                val observer = ResultObserver<Any>(MessageRunnable(itemView, 3))
                single.subscribe(observer)
                // The observer is also kept in the holder's disposables.
                itemView.disposables.add(observer)
                // updateFavorite runs at once with the new flag and does not wait for the network
                // result.
                itemView.updateFavorite()
                return
            }
            2 -> {
                val fragment = target as FlowFragment
                fragment.translationDisclaimer.setVisibility(0x08)
                val translation = fragment.adapter.translation
                // Both item lists and the language are cleared before notifyChanged, so listeners
                // see an empty translation. The adapter is then refreshed with null.
                translation.translatedItems.clear()
                translation.originalItems.clear()
                translation.language = null
                translation.notifyChanged()
                fragment.refreshAdapter(null)
                return
            }
            12 -> {
                TextStyler.decreaseTextScale()
                val seekbar = target as SeekBar
                // The stored scale is offset by actualMax, half of max + 1 by integer division, to
                // get the progress. For example, max 10 gives 11 / 2 = 5, and a stored scale of -2
                // becomes progress 3. The setting is read after decreaseTextScale has run.
                val actualMax = (seekbar.getMax() + 1) / 2
                seekbar.setProgress(
                    DraviNoApp.getExistingInstance().userSettings.textViewScaleNative + actualMax
                )
                return
            }
            17 -> {
                val fragment = target as AccountDetailsFragment
                fragment.dispatchAction(AccountAction.ChangePasswordAction)
                return
            }
            6 -> {
                val fragment = target as SignInSplashFragment
                fragment.listener?.onSkip()
                return
            }
            10 -> {
                val dialog = target as BookmarkEditDialog
                // trim with it <= ' ' strips leading and trailing spaces and control characters.
                // An empty result only sets the error and builds no request.
                val name = dialog.labelNameInput!!.editText!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(name)) {
                    dialog.labelNameInput!!.setError(
                        dialog.context!!.getString(R.string.error_collection_name_not_empty)
                    )
                } else {
                    dialog.showProgress()
                    val existing = dialog.collection
                    val isPublic = dialog.makePublicCheck!!.isChecked()
                    val presenter = dialog.presenter
                    // Four paths. New and online POSTs to collections/. New and offline sends a
                    // create request and maps the result through CollectionMapper, then through
                    // the manager. Existing and online PUTs to collections/<id>/. Existing and
                    // offline pairs a local update with a network step.
                    val completable = if (existing == null) {
                        val collectionManager = presenter.manager
                        val service = presenter.service
                        if (NetworkUtils.isOnline()) {
                            // The online REST body uses the keys name and isPublic, while the
                            // offline request payload below uses title and is_public.
                            val rest = RestRequest(service, "collections/")
                            val payload = JsonObject()
                            payload.addProperty("name", name)
                            payload.addProperty("isPublic", isPublic)
                            rest.requestBody = payload.toString()
                            rest.post()
                        } else {
                            val rpc = CreateCollectionRequest()
                            val payload = JsonObject()
                            payload.addProperty("title", name)
                            payload.addProperty("is_public", isPublic)
                            rpc.payload = payload
                            val sourceObservable = CollectionRepository.sendCollectionRequest(service, rpc)
                            val mapper = CollectionMapper(name, isPublic)
                            val dbCompletable = MappedValue(sourceObservable, mapper)
                            val finisher = SwitchingFunction(collectionManager, 14)
                            MappedValue(dbCompletable, finisher)
                        }
                    } else {
                        val collectionManager = presenter.manager
                        val service = presenter.service
                        if (NetworkUtils.isOnline()) {
                            val rest = RestRequest(service,
                                "collections/" + existing.collectionId + "/")
                            val payload = JsonObject()
                            payload.addProperty("name", name)
                            payload.addProperty("isPublic", isPublic)
                            rest.requestBody = payload.toString()
                            rest.put()
                        } else {
                            val collectionId = existing.collectionId
                            val rpc = UpdateCollectionRequest()
                            rpc.path = collectionId
                            val payload = JsonObject()
                            payload.addProperty("title", name)
                            payload.addProperty("is_public", isPublic)
                            rpc.payload = payload
                            // Collections not yet synced are handled locally
                            val networkCompletable = if (existing.offlineId!! != -1L) {
                                ActionSource(CollectionDeleteTask(rpc, existing))
                            } else {
                                ValueSource(
                                    CollectionRepository.sendCollectionRequest(service, rpc)
                                )
                            }
                            val dbCompletable = CreateCollectionCall(collectionManager, existing, name, isPublic)
                            val dbCompletable2 = CallableValue(dbCompletable)
                            // Combines the wrapped local CreateCollectionCall step with whichever
                            // network step was chosen above.
                            AfterActionValue(dbCompletable2, networkCompletable)
                        }
                    }
                    // Whichever path was built, its result is chained into SwitchingCallback with
                    // the presenter, id 15, and then observed on the main thread.
                    val completable2 = ChainedValue(completable, SwitchingCallback(presenter, 15))
                        .observeOn(UiSchedulers.main())
                    val callback = MultiTypeListener(dialog, 18)
                    val dispatcher = CallbackDispatcher(dialog, 13)
                    // MultiTypeListener with id 18 and CallbackDispatcher with id 13 are the two
                    // handlers given to the subscriber. The subscriber is also stored in the
                    // dialog's subscriptions.
                    val subscriber = ResultSubscriber(callback, dispatcher)
                    completable2.subscribe(subscriber)
                    dialog.subscriptions.add(subscriber)
                }
                return
            }
            0 -> {
                val fragment = target as ArticleFlowFragment
                fragment.openCurrentArticle()
                return
            }
            4 -> {
                val model = target as MyLibraryViewModel
                // The flag is set to false before the subject emits, and the check below reads it
                // after that emission.
                model.isSelectionMode = false
                model.selectionModeSubject.onNext(false)
                if (!model.isSelectionMode) {
                    model.selectedItems.clear()
                }
                return
            }
            5 -> {
                val adapter = (target as ItemsAdapter.HeaderViewHolder).adapter
                // A message is sent only when the current vote is not already -1, so a repeated
                // click at -1 sends nothing. The message's first argument carries -1.
                if (adapter.thread.currentVote != -1) {
                    val handler = adapter.handler
                    handler.sendMessage(handler.obtainMessage(100000, -1, 0))
                }
                return
            }
            3 -> {
                val passwordView = target as ChangePasswordView
                passwordView.listener.close()
                return
            }
            13 -> {
                val searchView = target as SearchView
                searchView.close(false)
                return
            }
            9 -> {
                val fragment = target as MoreFragment
                fragment.pageController.openInWebViewer(fragment.activity,
                    fragment.appConfig.urls.userEmail.url)
                return
            }
            8 -> {
                val fragment = target as AuthorizationFragment
                fragment.finishWithResult(2, false)
                return
            }
            else -> {
                // Every id not matched above lands here, so a target of any other type throws
                // ClassCastException.
                val activity = target as PaymentActivity
                activity.viewModel.dismiss()
                return
            }
        }
    }
}
