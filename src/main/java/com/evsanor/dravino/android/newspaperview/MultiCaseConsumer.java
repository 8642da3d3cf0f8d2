/*
 * Consumer for three unrelated asynchronous results, chosen by the type code given at
 * construction, with target and source cast to whatever that case expects. One case posts
 * follow-up work to a weakly held view, one adds an uploaded attachment to a comment editor and
 * loads its preview, and the rest fill in an issue's image URLs from configuration.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import json.JsonUtils;

import app.layout4.Issue;

import app.social.Artifact;
import app.social.ConfigLoader;

import app.video.VideoServiceRegistry;

public final class MultiCaseConsumer implements u00.e_2 {
    /**
     * 0 posts work to a view, 1 handles an upload response, and any other value sets issue image
     * URLs.
     */
    public final int type;
    public final Object target;
    public final Object source;

    public MultiCaseConsumer(int type, Object target, Object source) {
        this.type = type;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void accept(Object argument) {
        switch (this.type) {
            case 0: {
                Long l = (Long) argument;
                PageOverlay pageOverlay = (PageOverlay) this.target;
                // The view is held weakly so this consumer does not keep it alive; if it has been
                // collected, nothing is posted and the Long argument is ignored.
                Reference reference = (WeakReference) this.source;
                View view = (View) reference.get();
                if (view != null) {
                    // The reference itself, not the view, is passed on, so the posted task must
                    // resolve it again when it runs.
                    view.post(new com.applovin.impl.adview.y_2(3, pageOverlay, reference));
                }
                return;
            }
            case 1: {
                JsonElement jsonElement = (JsonElement) argument;
                AddCommentView addCommentView = (AddCommentView) this.target;
                String str = (String) this.source;
                // The handler message is sent before parsing, so it goes out even if the response
                // parsing below throws.
                addCommentView.handler.sendEmptyMessage(200005);
                // Gson's getAsJsonObject throws if the response is not a JSON object.
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                boolean hasAttachments = true;
                Artifact artifact = new Artifact(0);
                if (asJsonObject.has("ArtifactId")) {
                    artifact.artifactId = asJsonObject.get("ArtifactId").getAsLong();
                    artifact.objectId = asJsonObject.get("FileId").getAsString();
                    asJsonObject.get("Uri").getAsString();
                } else if (asJsonObject.has("artifactId")) {
                    artifact.artifactId = asJsonObject.get("artifactId").getAsLong();
                    artifact.objectId = asJsonObject.get("fileId").getAsString();
                    asJsonObject.get("uri").getAsString();
                }
                ArrayList<Artifact> arrayList = addCommentView.attachments;
                arrayList.add(artifact);
                // One artifact was just added, so the size is never zero here and hasAttachments
                // stays true.
                if (arrayList.size() <= 0) {
                    hasAttachments = false;
                }
                addCommentView.attachmentList.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
                ImageView createAttachmentPreview = addCommentView.createAttachmentPreview(artifact, addCommentView.attachmentList);
                addCommentView.attachmentList.addView((View) createAttachmentPreview.getParent());
                // Unlike a preview set from a local URI, this one is loaded with Glide from the
                // string selected by VideoServiceRegistry.resolve for the source value.
                com.bumptech.glide.c_2.e(createAttachmentPreview.getContext()).q((String) VideoServiceRegistry.resolve(str).selected).K(createAttachmentPreview);
                return;
            }
            default: {
                ConfigLoader configLoader = (ConfigLoader) argument;
                JsonObject jsonObject = (JsonObject) this.target;
                Issue issue = (Issue) this.source;
                // Each image id is looked up under both capitalizations, falling back to null.
                String colorImageId = JsonUtils.getFirstString(jsonObject, null, "ColorImageId", "colorImageId");
                String whiteImageId = JsonUtils.getFirstString(jsonObject, null, "WhiteImageId", "whiteImageId");
                if (colorImageId != null) {
                    // Each URL is built from the config key, the image id and a PNG encoding
                    // suffix. When an id is missing, the issue keeps its existing value.
                    issue.imageUrl = com.google.android.gms.internal.ads.l_2.i(new StringBuilder(), configLoader.configKey, colorImageId, "?encoding=png");
                }
                if (whiteImageId != null) {
                    issue.thumbUrl = com.google.android.gms.internal.ads.l_2.i(new StringBuilder(), configLoader.configKey, whiteImageId, "?encoding=png");
                    return;
                }
                return;
            }
        }
    }
}
