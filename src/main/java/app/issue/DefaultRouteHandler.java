/*
 * Implements RouteHandler with an empty body and declares no members of its own.
 */
package app.issue;

public final class DefaultRouteHandler implements RouteHandler {
}
