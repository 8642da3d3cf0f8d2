/*
 * MediaSelection subtype made by VimeoService; it adds no members.
 */
package app.video;

public final class VimeoMedia extends MediaSelection {
}
