/*
 * When run, deletes one collection through CollectionApi, sending the held search request together
 * with the collection's offline id.
 */
package app.collections.api;

import app.DraviNoApp;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;
import functions.CheckedAction;
import app.collections.api.CollectionApi;
import app.request.SearchRequest;

public final class CollectionDeleteTask implements CheckedAction {
    public final SearchRequest request;
	public final Collection collection;

    public CollectionDeleteTask(SearchRequest request, Collection collection) {
        this.request = request;
		this.collection = collection;
    }

    @Override
    public final void run() {
        DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();

        // The offline id, not collectionId, picks the collection to delete.
        long collectionId = collection.offlineId;
		CollectionApi.delete(request, collectionId);
    }
}
