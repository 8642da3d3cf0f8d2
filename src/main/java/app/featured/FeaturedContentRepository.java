/*
 * Declares the featured-content data source: a suspending hot-spot fetch that yields a flow,
 * lookups over loaded documents, state and progress flows, a resource snapshot of the featured
 * list and a cache reset.
 */
package app.featured;

import kotlinx.coroutines.flow.StateFlow;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;

import java.util.List;

import app.publications.hub.AddFeaturedByHotSpotSection;

import app.core.Resource;

import kotlin.coroutines.Continuation;

public interface FeaturedContentRepository {
	/**
	 * Suspend-style signature: the returned Object is either the resulting flow or the coroutine
	 * suspension marker, after which the continuation is resumed with the flow.
	 */
	Object getHotSpotFeaturedPublications(AddFeaturedByHotSpotSection.RefreshAction refreshAction, Continuation<? super kotlinx.coroutines.flow.Flow<?>> continuation);
	List<FeaturedItem.Document> getAllPublications();
	List<FeaturedItem.Document> getPublicationsByFilter(NewspaperFilter newspaperfilter);
	FeaturedItem.Document getPublication(int i);
	kotlinx.coroutines.flow.Flow<?> getStateFlow();
	kotlinx.coroutines.flow.Flow<kotlin.Result<FeaturedItem.Document>> getProgressFlow(int i);
	Resource<List<FeaturedItem>> getFeaturedState();
	void clearCache();
}
