/*
 * Handles two unrelated events; kind is fixed by the public constructor used, so receiver always
 * matches its type. For a RadioViewModel, it installs a new data provider as the pager, posts the
 * detected view mode and a timeline state, then subscribes to the pager's bitmap, page and
 * listener streams. For a BaseUserInfoPresenter, it logs a Throwable, closes the progress dialog
 * and shows a network error toast.
 */
package app.player

import android.widget.Toast
import app.DraviNoApp
import app.registration.BaseUserInfoPresenter
import app.bridge.SwitchingCallback
import flutter.bridge.WebViewEventHandler
import app.issue.ViewMode
import app.playlist.ArticlePlaylist
import app.playlist.IssueRadioPresenter
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.dravino.android.core.analytics.customprofiles.ResultCallbackAdapter
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter
import app.events.DataProviderEvent
import ch.laregione.app.R

/**
 * The private constructor keeps kind and receiver paired, so the casts in invoke match.
 */
class DataProviderHandler private constructor(
    val receiver: Any,
    val kind: Int,
) : Function1<Any?, Unit> {

    constructor(viewModel: RadioViewModel) : this(viewModel, 0)

    constructor(presenter: BaseUserInfoPresenter) : this(presenter, 1)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val event = value as DataProviderEvent
                val viewModel = receiver as RadioViewModel

                val provider = event.provider
                viewModel.pager = provider
                // A null provider still clears the pager, and then all three subscriptions below
                // are skipped.
                if (provider != null) {
                    // The pager's cache points back at the view model, so the two reference each
                    // other.
                    provider.cache = viewModel
                }

                // Presenter type decides the mode: IssueRadioPresenter gives ISSUE,
                // ArticlePlaylist gives HOME_FEED, and any other provider, or null, gives
                // SINGLE_ARTICLE.
                val viewMode = when (provider) {
                    is IssueRadioPresenter -> ViewMode.ISSUE
                    is ArticlePlaylist -> ViewMode.HOME_FEED
                    else -> ViewMode.SINGLE_ARTICLE
                }

                viewModel.postEvent(RadioViewState.RadioTypeDetected(viewMode))
                // TimelineState defaults isEnabled to true, so the timeline is enabled for each
                // new provider.
                viewModel.postState(PlayerEvent.TimelineState())

                val disposables = viewModel.disposables

                // Subscribe to bitmaps
                val pager = viewModel.pager
                // Each block reads pager again, but nothing between them assigns it, so all three
                // see the provider set above.
                if (pager != null) {
                    val callback = TaskCallbackAdapter(viewModel, 1)
                    // Each subscription is handed to disposables.c with the others.
                    disposables.c(pager.bitmapSubject.k(callback))
                }

                // Subscribe to pages
                val pager2 = viewModel.pager
                if (pager2 != null) {
                    val callback = ResultCallbackAdapter(1, viewModel, pager2)
                    // Unlike bitmaps, pages pass through j(r00.a_2.a()) before the callback is
                    // attached.
                    disposables.c(pager2.pageSubject.j(r00.a_2.a()).k(callback))
                }

                // Subscribe to listeners; this subscription is kept in the disposables
                val pager3 = viewModel.pager
                if (pager3 != null) {
                    val switchCb = SwitchingCallback(viewModel, 1)
                    val errorCb = RadioErrorHandler(viewModel)
                    // Errors reach RadioErrorHandler through WebViewEventHandler with kind 1,
                    // while successful values go to SwitchingCallback.
                    val errorConsumer = WebViewEventHandler(1, errorCb)
                    val listeners = pager3.listeners.j(r00.a_2.a())
                    val emptyAction = w00.a_2.c
                    // This subscription is added to disposables, so it ends with the view
                    // model.
                    val listenerObserver = y00.k_2(switchCb, errorConsumer, emptyAction)
                    listeners.c(listenerObserver)
                    // The same observer object is both subscribed to the listeners stream and
                    // registered in disposables.
                    disposables.c(listenerObserver)
                }
            }
            else -> {
                // In this branch the value must be a Throwable; anything else throws
                // ClassCastException.
                val error = value as Throwable
                val presenter = receiver as BaseUserInfoPresenter
                t80.a_2.a.d(error)

                // The cast assumes the presenter's view is a BaseUserInfoView.
                val view = presenter.view as BaseUserInfoView
                view.dismissProgressDialog()
                // The message comes from the application context, while the toast is shown on the
                // view's context.
                Toast.makeText(
                    view.context,
                    DraviNoApp.getExistingInstance().appContext.getString(R.string.error_network_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
