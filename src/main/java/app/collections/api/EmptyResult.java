package app.collections.api;

/**
 * Marker result with no state.
 */
public final class EmptyResult {

}
