package offline;

import app.collections.api.CollectionApi;
import app.request.ApiRequest;

import com.evsanor.dravino.android.core.Service;

/**
 * Queue of requests to send once the service can be reached; they wait in the offline request
 * store.
 */
public final class OfflineActionQueue {

    private OfflineActionQueue() {
    }

    /** Queues the request for the service; returns its id in the queue. */
    public static long enqueue(Service service, ApiRequest request) {
        return CollectionApi.insert(service, request);
    }

    /** Replaces the queued request with id [offlineId] by this one; returns the id. */
    public static long update(ApiRequest request, Long offlineId) {
        return CollectionApi.update(app.layout.MultiHandler.currentService(), request, offlineId);
    }
}
