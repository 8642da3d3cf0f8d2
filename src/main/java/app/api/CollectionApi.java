/*
 * REST helpers for collections: the public list, one user's collections, and a DELETE on an
 * article's collections path. Each returns an e10 or z00 wrapper around the request's reactive
 * source, with the helper objects shown attached. buildCollectionsJson turns a set of ids into a
 * {"collections":[{"id":...}]} body.
 */
package app.api;

import app.catalog.CatalogResponseParser;
import app.registration.ViewUpdateRunnable;
import app.rx.ConsumerError;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import java.net.URLEncoder;
import java.util.HashSet;

public final class CollectionApi {

    public static e10.t_2 getCollections(Service service) {
        e10.v_2 request = new RestRequest(service, "collections/").get();
        return new e10.t_2<>(
            new e10.r_2<>(request, new androidx.fragment.app.k_2(14)),
            new CatalogResponseParser(17), null
        );
    }

    public static e10.t_2 getUserCollections(Service service, String username) {
        // The one-argument URLEncoder.encode uses the platform default charset and turns a space
        // into a plus sign. For example, user name "a b" gives the path user/a+b/collections.
        RestRequest request = new RestRequest(service, "user/" + URLEncoder.encode(username) + "/collections");
        // Unlike getCollections here, this request is marked as needing authentication.
        request.requiresAuth = true;

        return new e10.t_2<>(
            new e10.r_2<>(request.get(), new com.google.firebase.messaging.l_2(14)),
            new ConsumerError(22), null
        );
    }

    public static z00.o_2 deleteArticleCollections(Service service, String articleId) {
        RestRequest request = new RestRequest(service, android.support.v4.media.b_2.e("v1/articles/", articleId, "/collections/"));
        // DELETE is chosen by setting method before execute(), rather than through get(), put() or
        // post().
        request.method = "DELETE";

        return new z00.k_2<>(request.execute())
            .e(new ViewUpdateRunnable(articleId, 1));
    }

    public static JsonObject buildCollectionsJson(HashSet ids) {
        JsonObject rootJson = new JsonObject();
        // Both branches produce a collections array. An empty set gives {"collections":[]}, and
        // {"x"} gives {"collections":[{"id":"x"}]}. Element order follows HashSet iteration, and
        // each id must be a String or the cast throws.
        if (ids.size() > 0) {
            JsonArray jsonArray = new JsonArray();

            for (Object id : ids) {
                JsonObject collectionJson = new JsonObject();
                collectionJson.addProperty("id", (String) id);

                jsonArray.add(collectionJson);
            }

            rootJson.add("collections", jsonArray);
        } else {
            rootJson.add("collections", new JsonArray());
        }

        return rootJson;
    }
}
