package app.api;

import android.content.Context;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.DraviNoApp;
import app.resourcedownload.OnlineViewResource;

/**
 * Reads the online resources the service offers (XML "get-config": response/resources/resource
 * elements with a key and version attribute and their url children): the base URLs of the online
 * view and the versions of the downloadable resources.
 */
public final class BaseUrlLoader {

    private BaseUrlLoader() {
    }

    /** One resource of the answer. */
    private static final class Entry {
        String version;
        final List<String> urls = new ArrayList<>();
    }

    private static Map<String, Entry> request(Service service) throws Exception {
        final Map<String, Entry> entries = new HashMap<>();
        final Entry[] current = new Entry[1];
        NdRequest request = new NdRequest("get-config", false);
        Element resource = request.responseElement.getChild("resources").getChild("resource");
        resource.setStartElementListener(attributes -> {
            Entry entry = new Entry();
            entry.version = attributes.getValue("version");
            current[0] = entry;
            String key = attributes.getValue("key");
            if (key != null) {
                entries.put(key, entry);
            }
        });
        resource.getChild("url").setEndTextElementListener(body -> {
            if (current[0] != null && !TextUtils.isEmpty(body)) {
                current[0].urls.add(body.trim());
            }
        });
        request.execute(service, null);
        return entries;
    }

    /** The online view base URL of {@code service}; null when the service names none. Blocking. */
    public static String fetchBaseUrls(Service service) throws Exception {
        Entry entry = request(service).get(OnlineViewResource.onlineViewResource.key);
        return entry == null || entry.urls.isEmpty() ? null : entry.urls.get(0);
    }

    /**
     * Updates the known resources (their URLs and the version offered) from the active service's
     * answer; true when a resource is offered in another version than the one installed. Blocking.
     */
    public static boolean loadBaseUrls(Context context, boolean background) throws Exception {
        Service service = DraviNoApp.getExistingInstance().getServiceManager().getActiveService();
        Map<String, Entry> entries = request(service);
        boolean changed = false;
        for (Map.Entry<String, Entry> offered : entries.entrySet()) {
            OnlineViewResource resource = OnlineViewResource.registry.get(offered.getKey());
            if (resource == null) {
                continue;
            }
            Entry entry = offered.getValue();
            synchronized (resource.items) {
                resource.items.clear();
                resource.items.addAll(entry.urls);
            }
            resource.subtitle = entry.version != null ? entry.version : "";
            if (!resource.subtitle.equalsIgnoreCase(resource.version)) {
                changed = true;
            }
        }
        return changed;
    }
}
