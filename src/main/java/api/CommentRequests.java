/*
 * Fetches the shareable link of one comment: a GET to articlecomments/GetDirectLink, with the
 * article id and comment key as query parameters, whose JSON answer is mapped to a string.
 */
package api;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import json.JsonUtils;

/**
 * Requests about single comments.
 */
public final class CommentRequests {

    /**
     * Holds only static request builders, so it is never instantiated.
     */
    private CommentRequests() {
    }

    /** The direct link of a comment, for sharing it (articlecomments/GetDirectLink). */
    public static Single<String> getDirectLink(Service service, String articleId, String commentKey) {
        RestRequest request = new RestRequest(service, "articlecomments/GetDirectLink");
        request.addQueryParam("articleId", articleId);
        request.addQueryParam("commentKey", commentKey);
        Single<JsonElement> call = request.get();
        // The service may answer with a bare JSON string, taken as the link itself; any other
        // answer is read through JsonUtils.getFirstString under the keys Link, link, Url and url.
        return call.map(json -> json.isJsonPrimitive()
                ? json.getAsString()
                : JsonUtils.getFirstString(json, "", "Link", "link", "Url", "url"));
    }
}
