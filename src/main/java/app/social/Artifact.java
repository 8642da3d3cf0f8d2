/*
 * Parses a media attachment from JSON in either PascalCase or camelCase keys. It returns a
 * VideoAttachment when video metadata is present and a plain Artifact otherwise. parse() fills the
 * shared id, URL and preview-size fields, then calls applyVideoMeta for videos. The screen width
 * is read once, when the class is initialized.
 */
package app.social;

import app.DraviNoApp;

import app.feed.FeedViewHolderFactory;

import json.JsonUtils;

import com.google.gson.JsonObject;

public class Artifact {
    /**
     * Computed once at class initialization from the real screen size, so the app instance must
     * already exist when this class is first used.
     */
    public static final int screenWidth = FeedViewHolderFactory.getRealScreenSize(DraviNoApp.getExistingInstance().appContext.getApplicationContext()).x;
    public long artifactId;
    public String objectId;
    public String previewUrl;
    public int width;
    public int height;

    public Artifact() {
    }

    public static Artifact parse(JsonObject json) {
        boolean isVideo = false;
        JsonObject videoMeta = null;
        Artifact artifact = null;
        // PascalCase keys are checked first, so when both ArtifactId and artifactId exist the
        // camelCase set is ignored.
        if (json.has("ArtifactId")) {
            videoMeta = JsonUtils.getJsonObject("VideoMeta", json);
            isVideo = videoMeta != null;

            // The subclass is chosen only by whether the video meta object exists, not by its
            // content.
            if (isVideo) {
                artifact = new VideoAttachment();
            } else {
                artifact = new Artifact();
            }
            artifact.objectId = JsonUtils.getString(json, "ObjectId", "");
            artifact.artifactId = JsonUtils.getLong(json, "ArtifactId", 0L);
            artifact.previewUrl = JsonUtils.getString(json, "PreviewUrl", "");

            // Without preview meta, width and height stay 0.
            JsonObject previewMeta = JsonUtils.getJsonObject("PreviewMeta", json);
            if (null != previewMeta) {
                artifact.width = JsonUtils.getInt(previewMeta, "Width", 0);
                artifact.height = JsonUtils.getInt(previewMeta, "Height", 0);
            }
        } else if (json.has("artifactId")) {
            videoMeta = JsonUtils.getJsonObject("videoMeta", json);
            isVideo = videoMeta != null;

            if (isVideo) {
                artifact = new VideoAttachment();
            } else {
                artifact = new Artifact();
            }
            artifact.objectId = JsonUtils.getString(json, "objectId", "");
            artifact.artifactId = JsonUtils.getLong(json, "artifactId", 0L);
            artifact.previewUrl = JsonUtils.getString(json, "previewUrl", "");

            JsonObject previewMeta = JsonUtils.getJsonObject("previewMeta", json);
            if (null != previewMeta) {
                artifact.width = JsonUtils.getInt(previewMeta, "width", 0);
                artifact.height = JsonUtils.getInt(previewMeta, "height", 0);
            }
        }

        // Runs after the common fields are set; isVideo is false whenever artifact is null, so
        // this never dereferences null.
        if (isVideo) {
            artifact.applyVideoMeta(videoMeta);
        }

        return artifact;
    }

    /**
     * Does nothing in this class; a subclass may override it to read the video meta.
     */
    public void applyVideoMeta(JsonObject meta) {
    }

    public Artifact(int i) {
    }
}
