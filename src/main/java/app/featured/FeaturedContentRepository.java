package app.featured;

import b50.v_2;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;

import java.util.List;

import app.publications.hub.PublicationsHub;

import app.core.Resource;

import coroutines.Continuation;

/**
 * Source of featured and hot-spot publications and of the state a screen observes.
 */
public interface FeaturedContentRepository {
	/**
	 * Suspending; returns CoroutineSingletons.COROUTINE_SUSPENDED while waiting and resumes
	 * through the continuation.
	 */
	Object getHotSpotFeaturedPublications(PublicationsHub.RefreshAction refreshAction, Continuation continuation);
	List<FeaturedItem.Document> getAllPublications();
	List<FeaturedItem.Document> getPublicationsByFilter(NewspaperFilter newspaperfilter);
	FeaturedItem.Document getPublication(int i);
	b50.f_2 getStateFlow();
	v_2 getProgressFlow(int i);
	Resource<List<FeaturedItem>> getFeaturedState();
	void clearCache();
}
