/*
 * Callable that saves a request through CollectionApi and returns the resulting id. With no id it
 * inserts a new record; with an id it updates the record under that id.
 */
package app.collections.api;

import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

import app.collections.api.CollectionApi;
import app.request.ApiRequest;

public final class CollectionFetchCall implements Callable<Long> {
    public final Long id;
    public final Service service;
    public final ApiRequest request;

    public CollectionFetchCall(Long id, Service service, ApiRequest request) {
        this.id = id;
        this.service = service;
        this.request = request;
    }

    @Override
    public final Long call() {
        // A null id marks a record not yet stored.
        if (id == null) {
            return CollectionApi.insert(service, request);
        } else {
            return CollectionApi.update(service, request, id);
        }
    }
}
