package app.measurement;

import java.util.Map;

/**
 * The measurement service side of an upload: receives the outcome of each upload it started.
 */
public interface MeasurementService {
    void onUploadComplete(String name, int status, Throwable error, byte[] response, Map<?, ?> headers);
}
