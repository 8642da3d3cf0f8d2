/*
 * Looks up which services the given credentials can register for. It sends a universal-register
 * request and collects each returned service-name element into an id-to-name map. No entries
 * yields null instead of an empty map. Several entries are re-ordered by EntryComparator(4) into a
 * LinkedHashMap so that the order is kept.
 */
package app.auth2;

import android.sax.Element;

import androidx.car.app.model.StringHelper;

import com.applovin.impl.EntryComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import app.api.NdRequest;
import app.core.ValueHolder;

public final class ServiceNamesTask implements Callable<HashMap<String, String>> {
    public final DeviceAuthController owner;
    public final String serviceId;
    public final String userName;
    public final String password;

    public ServiceNamesTask(DeviceAuthController owner2, String serviceId, String userName, String password) {
        this.owner = owner2;
        this.serviceId = serviceId;
        this.userName = userName;
        this.password = password;
    }

    @Override // java.util.concurrent.Callable
    public HashMap<String, String> call() throws Exception {
        DeviceAuthController owner2 = this.owner;
        AuthorizationManager authorizationManager = owner2.authStorage;
        String serviceUrl = owner2.serviceUrl;
        HashMap<String, String> serviceNames = new HashMap<>(1);
        NdRequest ndRequest = new NdRequest("universal-register", false);
        // Client info is left out; the body is the auth XML followed by resend-issues set to 0.
        ndRequest.sendClientInfo = false;
        StringBuilder sb = new StringBuilder();
        ndRequest.extraContent = StringHelper.concat(sb, authorizationManager.buildAuthXml(this.serviceId, this.userName, this.password, ""), "<resend-issues>0</resend-issues>");
        // Both listeners below share this holder, which links each element's start event to its
        // text event.
        ValueHolder<String> currentService = new ValueHolder<>();
        // Every <service-name> element of the response is collected into serviceNames
        Element child = ndRequest.rootElement.getChild("service-name");
        child.setStartElementListener(new ServiceNameListener(currentService));
        child.setEndTextElementListener(new ServiceNameMapListener(serviceNames, currentService));
        ndRequest.execute(null, serviceUrl);
        // An empty result becomes null, so callers get no map rather than an empty one.
        if (serviceNames.isEmpty()) {
            serviceNames = null;
        } else if (serviceNames.size() != 1) {
            LinkedList<Map.Entry<String, String>> entries = new LinkedList<>(serviceNames.entrySet());
            Collections.sort(entries, new EntryComparator(4));
            // A LinkedHashMap keeps the sorted insertion order, which a HashMap would lose.
            serviceNames = new LinkedHashMap<>();
            for (Map.Entry<String, String> entry : entries) {
                serviceNames.put(entry.getKey(), entry.getValue());
            }
        }
        return serviceNames;
    }
}
