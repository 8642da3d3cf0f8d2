/*
 * Fallback video service that accepts any string. It builds a YoutubeMedia from the 11-character
 * id it extracts from the URL, or from an empty id when extraction fails.
 */
package app.video;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YoutubeService implements VideoService {
    public static String extractVideoId(YoutubeService youtubeService, String str) {
        youtubeService.getClass();
        String str2 = "";
        // Only non-blank strings that start with "http" (case-sensitive) are tried. The pattern
        // itself is case-insensitive (flag 2) and must match the whole string.
        if (str != null && str.trim().length() > 0 && str.startsWith("http")) {
            Matcher matcher = Pattern.compile("^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*", 2).matcher(str);
             if (matcher.matches()) {
                String group = matcher.group(1);
                if (group != null && group.length() == 11) {
                    str2 = group;
                }
             }
        }
        return str2;
    }

    @Override // app.video.VideoService
    public final MediaSelection create(String str) {
        MediaSelection create = new YoutubeMedia();
        create.filter = "YouTube";
        // The id is extracted twice, once for session and once for the thumbnail path, and both
        // calls give the same result.
        create.session = extractVideoId(this, str);
        Locale locale = Locale.US;
        create.selected = android.support.v4.media.b_2.e("http://img.youtube.com/vi/", extractVideoId(this, str), "/0.jpg");
        return create;
    }

    @Override // app.video.VideoService
    public final boolean canHandle(String str) {
        return true;
    }
}
