/*
 * Pluggable video source: canHandle tests a URL and create builds its MediaSelection.
 */
package app.video;

public interface VideoService {
    MediaSelection create(String str);

    boolean canHandle(String str);
}
