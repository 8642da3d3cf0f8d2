package app.collections.api;

import app.api.VoteApi;
import app.layout4.Article;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.Completable;

/**
 * Marker result with no state.
 */
public final class EmptyResult {

    /**
     * Sends the user's vote on the article (social/vote, 1 up, -1 down); completes once the server
     * has it.
     */
    public Completable vote(Article article, int magnitude, Service service) {
        return VoteApi.vote(service, article.getRootDisplayName(), magnitude).ignoreElement();
    }
}
