/*
 * Maps each HTTP status code the service is known to answer with to its standard reason phrase,
 * filled once by the static block when the class loads; a code not put there has no entry, so
 * SparseArray.get gives null for it.
 */
package app.net;

import android.util.SparseArray;

/**
 * Readable labels of the HTTP status codes the service answers with, for log and error texts.
 */
public final class CodeLabels {
    /**
     * Keyed by the plain int code, so LABELS.get(404) gives "Not Found" without boxing the key.
     */
    public static final SparseArray<String> LABELS = new SparseArray<>();

    static {
        LABELS.put(200, "OK");
        LABELS.put(201, "Created");
        LABELS.put(204, "No Content");
        LABELS.put(304, "Not Modified");
        LABELS.put(400, "Bad Request");
        LABELS.put(401, "Unauthorized");
        LABELS.put(403, "Forbidden");
        LABELS.put(404, "Not Found");
        LABELS.put(408, "Request Timeout");
        LABELS.put(409, "Conflict");
        LABELS.put(413, "Payload Too Large");
        LABELS.put(429, "Too Many Requests");
        LABELS.put(500, "Internal Server Error");
        LABELS.put(502, "Bad Gateway");
        LABELS.put(503, "Service Unavailable");
        LABELS.put(504, "Gateway Timeout");
    }

    private CodeLabels() {
    }
}
