/*
 * Media item subtype that adds no members of its own and only extends MediaItem.
 */
package app.layout4;

public class PageElementBase extends MediaItem {
}
