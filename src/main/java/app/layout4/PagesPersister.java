/*
 * Runs when a SAX element ends and hands the pages gathered in a ParseState over to an
 * IssueLayout. It then either writes the state's media items to a JSON file or reads them back and
 * attaches them to pages. On write, each item becomes a JSON object that is stored as a string
 * inside a JSON array. On read, that double encoding is parsed and each item goes into its page's
 * links list. The pages must be moved first, because the read looks items up in dataSink.pages.
 */
package app.layout4;

import android.sax.EndElementListener;

import app.DraviNoApp;
import app.files.IoUtils;
import app.issue.parse.ParseState;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;

import logging.Logger;

public final class PagesPersister implements EndElementListener {
    /**
     * The file for persisting the media items.
     */
    public final File file;
    public final IssueLayout dataSink;
    public final boolean reading;
    public final ParseState source;

    public PagesPersister(IssueLayout target, ParseState source, boolean reading, File file) {
        this.dataSink = target;
        this.source = source;
        this.reading = reading;
        this.file = file;
    }

    @Override
    public void end() {
        // Moves the page list to the layout; after this the source no longer refers to it.
        dataSink.pages = source.pages;
        source.pages = null;

        if (!reading) {
            // With no sections nothing is written, so a file left by an earlier write stays as it
            // is.
            if (source.sections != null) {
                if (source.sections.size() > 0) {
                    JSONArray json = new JSONArray();
                    for (MediaItem img : (LinkedList<MediaItem>) source.sections) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("page_number", img.pageNumber);
                        PageRect rect = img.layoutRect;
                        // Written in the same space-separated order that PageRect.parse reads,
                        // such as "10 20 300 400".
                        jo.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.width + " " + rect.height);
                        if (img.xmlPrefix != null) {
                            jo.addProperty("xml_prefix", img.xmlPrefix);
                        }
                        if (img.thumbnail != null) {
                            jo.addProperty("thumbnail", img.thumbnail);
                        }
                        if (img.videoUrl != null) {
                            jo.addProperty("video_url", img.videoUrl);
                        }
                        if (img.webViewUrl != null) {
                            jo.addProperty("web_view_url", img.webViewUrl);
                        }
                        // Stored by enum ordinal, so reordering the MediaType constants would
                        // change what saved files decode to.
                        jo.addProperty("media_type", img.mediaType.ordinal());
                        if (img.galleryLinks != null) {
                            JsonArray links = new JsonArray();
                            for (String link : img.galleryLinks) {
                                links.add(link);
                            }
                            jo.add("gallery_links", links);
                        }
                        // Each object goes in as a string rather than a nested object, which is
                        // why the read parses every element a second time.
                        json.put(jo.toString());
                    }
                    IoUtils.writeStringToFile(file, json.toString());
                }
            }
        } else {
            // A missing file or any parse failure is only logged; items added before the failure
            // stay on their pages, and the items after it are skipped.
            try {
                JsonParser parser = new JsonParser();
                JsonArray ja = parser.parse(IoUtils.readStreamToString(new FileInputStream(file)).toString()).getAsJsonArray();
                for (JsonElement jsonElement : ja) {
                    MediaItem img = new MediaItem(parser.parse(jsonElement.getAsString()).getAsJsonObject());
                    // pageNumber is 1-based, so page 1 is index 0; a number outside the list
                    // throws and ends the loop through the catch.
                    PageItem p = dataSink.pages.get(img.pageNumber - 1);
                    if (p.links == null) {
                        p.links = new ArrayList<>();
                    }
                    // Video-like items are replaced by the object the app's fragment helper builds
                    // from them; other items are added as they are.
                    if (img.isVideoLike()) {
                        p.links.add(DraviNoApp.getExistingInstance().fragmentHelper.createVideoItem(img));
                    } else {
                        p.links.add(img);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
