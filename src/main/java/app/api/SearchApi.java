/*
 * Full-text-search REST helpers that all target MultiHandler's current service. getRecommendation
 * and getHistory send pattern and rowCount as query parameters and wrap the GET source in e10.r_2
 * with a mapping helper. removeHistory sends a GET for one search area. Label holds a display
 * string and falls back to default text when that string is empty.
 */
package app.api;

import android.text.TextUtils;

import app.bridge.MultiplexAdapter;
import app.layout.MultiHandler;

import com.evsanor.dravino.android.core.net.RestRequest;

public final class SearchApi {

    public static e10.r_2 getRecommendation(int count, String pattern) {
        RestRequest request = new RestRequest(MultiHandler.currentService(), "fts/GetRecommendation");

        request.addQueryParam("pattern", pattern);
        request.addQueryParam("rowCount", String.valueOf(count));

        e10.v_2 r = request.get();
        e10.r_2 observable = new e10.r_2<>(r, new androidx.datastore.preferences.protobuf.t0_2(12));
        return observable;
    }

    public static z00.k_2 removeHistory(int searchArea) {
        RestRequest request = new RestRequest(MultiHandler.currentService(), "fts/RemoveHistory");
        // Removing history is a GET, and the search area goes as the SearchArea parameter.
        request.addQueryParam("SearchArea", String.valueOf(searchArea));

        e10.v_2 response = request.get();
        return new z00.k_2<>(response);
    }

    public static e10.r_2 getHistory(int searchArea, int count, String filter) {
        RestRequest request = new RestRequest(MultiHandler.currentService(), "fts/GetHistory");
        // Only getHistory adds useContentProxy, which is sent as the string "true".
        request.addQueryParam("useContentProxy", String.valueOf(true));
        request.addQueryParam("SearchArea", String.valueOf(searchArea));
        request.addQueryParam("pattern", filter);
        request.addQueryParam("rowCount", String.valueOf(count));

        e10.v_2 r = request.get();
        e10.r_2 observable = new e10.r_2<>(r, new MultiplexAdapter(17));
        return observable;
    }

    public static final class Label {
        public final String m_Value;

        public Label(String value) {
            this.m_Value = value;
        }

        @Override
        public final String toString() {
            String result = this.m_Value;
            if (TextUtils.isEmpty(result)) {
                // For a null or empty m_Value, toString gives Object's default, such as
                // app.api.SearchApi$Label@1b6d3586, so it never returns an empty string.
                result = super.toString();
            }

            return result;
        }
    }

}
