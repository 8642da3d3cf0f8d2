/*
 * Recomputes a Boolean flag each time its source fires, ignoring the emitted value and reading the
 * search view model's current state instead.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.core.Resource
import com.evsanor.dravino.android.publications.adapter.SearchPagerAdapter

class ArticlesLoadingFlagUpdater(private val flow: MutableLiveData<Boolean>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val model = viewModel
        // The flag starts as whether a query is present. When the Articles section is selected,
        // the articles result overrides it: true only for a non-null, non-Empty result.
        var showContent = java.lang.Boolean.TRUE == model.hasQuery.value
        if (model.selectedFilter.value === SearchPagerAdapter.SearchSection.Articles) {
            val result = model.articlesResult.value
            showContent = result != null && result !is Resource.Empty
        }
        flow.value = showContent
    }
}
