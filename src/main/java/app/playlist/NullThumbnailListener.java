/*
 * Declares a RouteHandler implementation that adds no members of its own.
 */
package app.playlist;

import app.issue.RouteHandler;

public final class NullThumbnailListener implements RouteHandler {
}
