/*
 * Builds REST calls on the v1/pagesets/ endpoints of a given Service. It can read the collections
 * of several page sets at once, replace a page set's collections, read its direct link, read one
 * page set and map it into an IssueFilter, or create a page set from an issue id and page numbers.
 * Each method builds a RestRequest from the service and a path, sets the JSON body where one is
 * sent, and returns the reactive result of get, put or post.
 */
package app.api;

import android.support.v4.media.b_2;
import app.prefs.ResponseMapper;
import json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import e10.v_2;
import e10.r_2;
import e10.ZippedSingle;
import io.reactivex.Single;
import app.social.IssueFilter;
import unnamed.ComponentFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PagesetRequests {
    public static final q00.r_2 collectionsForPagesets(Service service, HashSet hashSet) {
        // An empty id set gives an already completed empty map, and no request is built or sent.
        if (hashSet.isEmpty()) {
            return q00.r_2.h(new HashMap<>());
        }
        // There is one GET per page set id, in the iteration order of the HashSet. The requests
        // are zipped, and the id set is handed to the combining adapter along with them.
        LinkedHashSet linkedHashSet = new LinkedHashSet<>(hashSet.size());
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            linkedHashSet.add(new RestRequest(service, b_2.e("v1/pagesets/", (String) it.next(), "/collections/")).get());
        }
        return new ZippedSingle<>(linkedHashSet, new androidx.fragment.app.v_2(hashSet, 17));
    }

    public static final v_2 collectionsRequest(String str, Service service, JsonObject jsonObject) {
        RestRequest restRequest = new RestRequest(service, b_2.e("v1/pagesets/", str, "/collections/"));
        // The whole JsonObject is serialized as the PUT body, so the caller must give the complete
        // collections payload.
        restRequest.requestBody = jsonObject.toString();
        return restRequest.put();
    }

    public static final v_2 directLinkRequest(Service service, String str) {
        return new RestRequest(service, b_2.e("v1/pagesets/", str, "/directlink/")).get();
    }

    public static final v_2 pagesetRequest(Service service, String str) {
        return new RestRequest(service, ComponentFactory.concat("v1/pagesets/", str)).get();
    }

    /**
     * Loads one page set (GET v1/pagesets/<id>) for the page picker: the answer names its issue and
     * pages ({"issue": ..., "pages": [...]}, the form a page set is created in); a field the answer
     * lacks stays as given.
     */
    public static final Single<IssueFilter> loadPageSet(Service service, String issueId, String pageSetId) {
        Single<Object> request = pagesetRequest(service, pageSetId);
        return request.map(answer -> {
            IssueFilter pageSet = new IssueFilter();
            pageSet.service = service;
            pageSet.key = issueId;
            pageSet.title = pageSetId;
            // If the answer is not a JSON object, the pre-filled key and title stay, and
            // selectedIds is not set here at all.
            if (answer instanceof JsonElement && ((JsonElement) answer).isJsonObject()) {
                JsonObject json = ((JsonElement) answer).getAsJsonObject();
                if (json.has("issue") && json.get("issue").isJsonPrimitive()) {
                    pageSet.key = json.get("issue").getAsString();
                }
                if (json.has("pages") && json.get("pages").isJsonArray()) {
                    HashSet<Integer> pages = new HashSet<>();
                    for (JsonElement page : json.getAsJsonArray("pages")) {
                        // An entry that Gson can't read as an int makes getAsInt throw inside map,
                        // so the returned Single fails instead of emitting a partial set.
                        pages.add(page.getAsInt());
                    }
                    // The set is replaced only when "pages" is an array. An empty array yields an
                    // empty set, and duplicate page numbers collapse into one.
                    pageSet.selectedIds = pages;
                }
            }
            return pageSet;
        });
    }

    public static final r_2 postPagesRequest(Service service, String str, Set set) {
        RestRequest restRequest = new RestRequest(service, "v1/pagesets/");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("issue", str);
        // For issue "A" and pages {3, 5}, the body is {"issue":"A","pages":[3,5]}.
        jsonObject.add("pages", JsonUtils.toJsonArray(set));
        restRequest.requestBody = jsonObject.toString();
        v_2 call = restRequest.post();
        ResponseMapper mapper = new ResponseMapper(19);
        return new r_2<>(call, mapper);
    }
}
