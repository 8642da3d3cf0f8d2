/*
 * Wraps the loaded collections in a CollectionList and sets its query to the configured default
 * query; it runs as the last map step in the view model's load chain.
 */
package app.collection.viewmodel

import app.social.CollectionList
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

class CollectionMapper(val viewModel: CollectionViewModel) :
    Function1<List<Collection>, CollectionList> {
    override fun invoke(p1: List<Collection>) = CollectionList(p1).apply {
        query = viewModel.appConfiguration.featureConfig.defaultQuery
    }
}
