/*
 * Parses a JSON string and keeps its externalTransactionToken field, which is empty when absent.
 * Malformed JSON throws JSONException.
 */
package app.cache.index;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalTokenParser {
    public final String token;

    public ExternalTokenParser(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.token = object.optString("externalTransactionToken");
    }
}
