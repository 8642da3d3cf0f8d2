/*
 * Turns a catalogue JSON answer into publications inside an RxJava step. It walks the items array
 * and keeps object entries that have a non-null cid. For each one it copies the name and the
 * latest issue's date when they are present. A wrong shape at the top returns an empty list, and a
 * bad item is skipped.
 */
package responses;

import com.evsanor.dravino.android.core.catalog.Publication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Function;
import logging.Logger;

/**
 * Reads the "catalog/publications" answer (kind 19): its items (name, cid and the date of the
 * latest issue) become titles; an item without a cid is skipped.
 */
public final class ResponseCallback implements Function<JsonElement, List<Publication>> {
    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public List<Publication> apply(JsonElement response) {
        ArrayList<Publication> result = new ArrayList<>();
        if (response == null || !response.isJsonObject() || !response.getAsJsonObject().has("items")) {
            return result;
        }
        JsonElement items = response.getAsJsonObject().get("items");
        if (!items.isJsonArray()) {
            return result;
        }
        // The pattern has no zone, so times are read in the device's default zone. Text after the
        // seconds, such as fractions or an offset, is ignored because parse stops there.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        JsonArray array = items.getAsJsonArray();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject item = element.getAsJsonObject();
            // A missing or JSON-null cid skips the item entirely, so the result can be shorter
            // than the array.
            if (!item.has("cid") || item.get("cid").isJsonNull()) {
                continue;
            }
            Publication publication = new Publication();
            publication.cid = item.get("cid").getAsString();
            publication.title = item.has("name") && !item.get("name").isJsonNull() ? item.get("name").getAsString() : null;
            JsonElement latest = item.get("latestIssue");
            if (latest != null && latest.isJsonObject() && latest.getAsJsonObject().has("issueDate")
                    && !latest.getAsJsonObject().get("issueDate").isJsonNull()) {
                try {
                    publication.issueDate = dateFormat.parse(latest.getAsJsonObject().get("issueDate").getAsString());
                } catch (ParseException e) {
                    // An unparsable date is logged, and the publication is still added without it.
                    Logger.logError(e);
                }
            }
            result.add(publication);
        }
        return result;
    }
}
