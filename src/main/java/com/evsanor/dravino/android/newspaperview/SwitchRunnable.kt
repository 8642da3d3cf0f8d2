/*
 * Runs one of several deferred actions chosen by kind, casting target to the type that action
 * needs, so a mismatched pair fails with a ClassCastException when run. Kind 0 feeds an empty key
 * to a RenderCacheHolder, 1 reloads an issue list, 2 loads thumbnail URLs, 3 refreshes hub access
 * status, and 4 re-shows search suggestions; any other value sends LoadingEffect(false) to a
 * ProfileViewModel.
 */
package com.evsanor.dravino.android.newspaperview

import app.account3.AccountEffect
import app.account3.ProfileViewModel
import app.api.MediaUrls
import app.callbacks.WebViewCallbacks
import app.catalog3.LatestIssuesRepository
import app.publications.hub.PublicationViewModel
import app.publications.hub.PublicationsHubViewModel
import app.search.ClearHistoryItem
import com.evsanor.dravino.android.ui.IssueListHandler
import com.evsanor.dravino.android.ui.IssueViewModel

class SwitchRunnable(
    private val target: Any,
    private val kind: Int,
) : u00.a_2 {
    override fun run() {
        when (kind) {
            0 -> emitEmptyKey()
            1 -> reloadIssues()
            2 -> loadThumbnailUrls()
            3 -> refreshAccessStatus()
            4 -> showSuggestionsAgain()
            else -> (target as ProfileViewModel).sendEffect(AccountEffect.LoadingEffect(false))
        }
    }

    private fun emitEmptyKey() {
        val holder = target as RenderCacheHolder
        holder.pendingKeys.b("")
    }

    private fun reloadIssues() {
        val model = target as IssueViewModel
        // The repository cache is cleared before the subject for this service and cid pair is
        // fetched, and observeIssues is then called with the same key.
        val lazyRequestHelper = model.lazyRequestHelper
        (lazyRequestHelper.value as LatestIssuesRepository).clearCache()
        val state = model.state
        val service = state.newspaperInfo.service
        val cid = state.newspaperInfo.cid
        val key = Pair(service, cid)
        val repository = lazyRequestHelper.value as LatestIssuesRepository
        val subject = repository.getOrCreateSubject(key)
        with(lazyRequestHelper.value as LatestIssuesRepository) {
            observeIssues(key, null)
        }
        // IssueListHandler, wrapped in WebViewCallbacks, receives what this subject emits.
        val observed = subject.subscribeOn(n10.a_2.c).observeOn(r00.a_2.a())
        val handler = IssueListHandler(model)
        val callbacks = WebViewCallbacks(15, handler)
        val observer = y00.k_2(
            callbacks,
            w00.a_2.e, w00.a_2.c
        )
        observed.subscribe(observer)
        androidx.work.l_2.h(model.pendingDisposables, observer)
    }

    private fun loadThumbnailUrls() {
        val viewModel = target as PublicationViewModel
        viewModel.resolveService()?.let {
            // blockingGet blocks the calling thread until the URLs arrive and rethrows any error
            // from them; a null service leaves query unchanged.
            viewModel.query = MediaUrls.thumbnailUrls(it).blockingGet()
        }
    }

    private fun refreshAccessStatus() {
        val model = target as PublicationsHubViewModel
        model.accessConfig.refreshStatus(false)
    }

    private fun showSuggestionsAgain() {
        val owner = (target as ClearHistoryItem).owner
        val searchView = owner.searchView
        // In effect, suggestions are re-shown only when the text field is focused and its popup is
        // already showing; the iconified state does not change the outcome.
        if (!searchView.isIconified || searchView.autoComplete.isFocused) {
            if (searchView.autoComplete.isFocused) {
                if (searchView.autoComplete.isPopupShowing)
                    searchView.showSuggestions(true)
            }
        }
    }
}
