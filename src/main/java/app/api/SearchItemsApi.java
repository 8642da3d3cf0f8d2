/*
 * Builds the articles/GetItems GET for a set of article ids, with fixed options plus any extra
 * query parameters. ItemKey is a value key made of an id and its article's display name, with
 * equals and hashCode kept in step.
 */
package app.api;

import app.layout4.Article;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class SearchItemsApi {

    public static final ArrayList pendingItems = new ArrayList<>();

    public static e10.v_2 getItems(Service service, HashSet articles, String viewType, Map params) {

        StringBuilder builder = new StringBuilder();

        // Every id is followed by a comma, so {a, b} gives "a,b," in HashSet order. An empty set
        // sends articles as "".
        for (String str : (HashSet<String>) articles) {
            builder.append(str).append(",");
        }

        RestRequest request = new RestRequest(service, "articles/GetItems");
        request.addQueryParam("articles", builder.toString());
        request.addQueryParam("pages", "");
        request.addQueryParam("options", "1");
        request.addQueryParam("comment", "LatestByAll");
        request.addQueryParam("viewType", viewType);

        // params may be null. Its entries are added after the fixed parameters, and every key and
        // value must be a String or the casts throw. A key with a fixed name is passed to
        // addQueryParam a second time.
        if (params != null) {
            for (String key : (Set<String>) params.keySet()) {
                String value = (String) params.get(key);
                request.addQueryParam(key, value);
            }
        }

        return request.get();
    }

    public static final class ItemKey {

        public final String id;

        public final Article source;

        public ItemKey(String id, Article source) {
            this.id = id;
            this.source = source;
        }

        @Override
        public final boolean equals(Object obj) {
            // id and source must be non-null on both keys, or equals and hashCode throw. Two null
            // display names count as equal.
            if (this == obj) {
                return true;
            }

            if (obj != null && ItemKey.class == obj.getClass()) {
                ItemKey itemKey = (ItemKey) obj;
                if (!itemKey.id.equals(id)) {
                    return false;
                }

                // Compares the display names of both keys' articles; hashCode uses the same fields.
                return Objects.equals(itemKey.source.getDisplayName(), source.getDisplayName());
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // A null display name adds 0, so a key for id "x" with no name hashes to 31 *
            // "x".hashCode(). Equal keys always give equal hashes.
            return 31 * id.hashCode() + Objects.hashCode(source.getDisplayName());
        }
    }
}
