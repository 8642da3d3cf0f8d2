/*
 * Loads the cached home feed from app-private files into one object. Its "items" come from
 * "homefeed_cache" and its "relatedStories" from "related_stories_cache". The feed file is
 * required: when it is missing, openFileInput throws FileNotFoundException, which propagates from
 * call. The related stories file is optional, and an empty array stands in when it is absent.
 */
package app.homefeed2;

import android.content.Context;

import app.DraviNoApp;
import app.files.IoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class HomeFeedCacheReader implements Callable {
    public HomeFeedCacheReader() {
    }

    @Override
    public final Object call() throws IOException {
        Context context = DraviNoApp.getExistingInstance().appContext;
        StringBuilder homeFeed = IoUtils.readStreamToString(context.openFileInput("homefeed_cache"));
        StringBuilder sb = null;
        File fileStreamPath = context.getFileStreamPath("related_stories_cache");
        if (fileStreamPath != null && fileStreamPath.exists()) {
            sb = IoUtils.readStreamToString(context.openFileInput("related_stories_cache"));
        }
        JsonElement jsonElement = new JsonParser().parse(homeFeed.toString());
        JsonObject jsonObject = new JsonObject();
        // getAsJsonArray throws IllegalStateException when the cached feed is not a JSON array,
        // for example an object.
        jsonObject.add("items", jsonElement.getAsJsonArray());
        if (sb != null) {
            jsonObject.add("relatedStories", new JsonParser().parse(sb.toString()).getAsJsonArray());
        } else {
            jsonObject.add("relatedStories", new JsonArray());
        }
        return jsonObject;
    }
}
