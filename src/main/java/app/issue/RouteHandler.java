package app.issue;

/**
 * A route through an issue's pages for the issue player (the issue navigator, or a route with
 * no pages); listeners of the thumbnail presenters receive it.
 */
public interface RouteHandler {
}
