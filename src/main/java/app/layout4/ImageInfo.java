package app.layout4;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * Image metadata. Presently this just a data transfer object.
 */
public final class ImageInfo {

    /**
     * Ctor.
     *
     * @param jImage the original {@link JsonObject} instance.
     */
    public ImageInfo(JsonObject jImage) {
        // Missing dimensions default to -1; either key spelling is accepted.
        this.width = JsonUtils.getFirstInt(jImage, -1, "Width", "width");
        this.height = JsonUtils.getFirstInt(jImage, -1, "Height", "height");

        // The title is read but its result is discarded.
        JsonUtils.getFirstString(jImage, null, "Title", "caption");
        this.url = JsonUtils.getFirstString(jImage, null, "Url", "url");
        this.thumbnailUrl = JsonUtils.getFirstString(jImage, null, "ThumbnailUrl", "thumbnail");

    }

    /**
     * Image width in pixels;
     */
    public final int width;

    /**
     * Image height in pixels.
     */
    public final int height;

    /**
     * Image URL.
     */
    public final String url;

    /**
     * Thumbnail URL.
     */
    public final String thumbnailUrl;
}
