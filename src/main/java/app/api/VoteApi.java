/*
 * Sends a vote on an article as a GET to social/vote on the given service, with id and vote as
 * query parameters. The response source is wrapped in e10.r_2 with a ComponentFactory, then in
 * e10.k_2 with a CallbackRouter that carries the article id.
 */
package app.api;

import app.media.CallbackRouter;
import unnamed.ComponentFactory;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

public final class VoteApi {

    public static e10.k_2 vote(final Service service, final String articleId, final int vote) {
        RestRequest request = new RestRequest(service, "social/vote");
        request.addQueryParam("id", articleId);
        request.addQueryParam("vote", String.valueOf(vote));

        return new e10.k_2<>(
            new e10.r_2<>(request.get(), new ComponentFactory(17)),
            new CallbackRouter(articleId, 21)
        );
    }
}
