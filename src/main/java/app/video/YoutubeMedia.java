/*
 * MediaSelection subtype made by YoutubeService; it adds no members.
 */
package app.video;

public final class YoutubeMedia extends MediaSelection {
}
