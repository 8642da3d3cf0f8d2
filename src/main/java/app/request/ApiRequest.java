/*
 * Base for API requests: each subclass supplies a path and a numeric type.
 */
package app.request;

import com.google.gson.JsonObject;

public abstract class ApiRequest {
    public JsonObject payload;
    public long timestamp;

    public abstract String getPath();

    public abstract int getType();
}
