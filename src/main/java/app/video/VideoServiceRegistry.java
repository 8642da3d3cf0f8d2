/*
 * Keeps the known video services in a static list, filled once when the class is initialised, with
 * Vimeo first and YouTube second. resolve maps a URL to a MediaSelection through the first service
 * that accepts it.
 */
package app.video;

import android.content.Context;

import app.DraviNoApp;
import ch.laregione.app.R;

import java.util.ArrayList;

public final class VideoServiceRegistry {
    public static final ArrayList<VideoService> services = new ArrayList<VideoService>(2) {
    };

    static {
        services.add(new VimeoService());
        Context context = DraviNoApp.getExistingInstance().appContext;
        context.getString(R.string.google_play_service_api_key);
        services.add(new YoutubeService());
    }

    public static MediaSelection resolve(String str) {
        // The first service whose canHandle accepts the string wins. YoutubeService accepts every
        // string, so any URL without "vimeo.com" goes to YouTube, and the exception below is not
        // reached while only these two are listed.
        for (VideoService videoService : services) {
            if (videoService.canHandle(str)) {
                return videoService.create(str);
            }
        }
        throw new RuntimeException("Service not matched");
    }
}
