package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.core.StorageUtils;
import app.download.Issue;
import com.evsanor.dravino.android.core.Service;
import io.reactivex.functions.Function;
import popup.SmartPopupActionsConfig;
import timber.log.Timber;

/**
 * Response mapper chosen by kind. 3: an issue's content restrictions become the article popup's
 * action settings, and are kept on disk so the next popup for the issue needs no request.
 */
public final class ContentRestrictionsMapper implements Function<Object, Object> {
    public final String issueId;
    public final Object downloadItem;
    public final Service service;
    public final int kind;

    public ContentRestrictionsMapper(String issueId, Object downloadItem, Service service, int kind) {
        this.issueId = issueId;
        this.downloadItem = downloadItem;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        // The answer holds the restrictions of the requested issue, on its own, keyed by its id,
        // or as the only entry of an array.
        JsonElement restrictions = json;
        if (json.isJsonArray()) {
            restrictions = json.getAsJsonArray().size() > 0 ? json.getAsJsonArray().get(0) : new JsonObject();
        } else if (json.isJsonObject() && json.getAsJsonObject().has(issueId)) {
            restrictions = json.getAsJsonObject().get(issueId);
        }
        File file = new File(StorageUtils.getCacheDir("restrictions"), issueId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(restrictions.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Timber.e(e);
        }
        return SmartPopupActionsConfig.fromJson(restrictions.getAsJsonObject(), (Issue) downloadItem, service);
    }
}
