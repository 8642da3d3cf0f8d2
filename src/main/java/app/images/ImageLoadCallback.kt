package app.images

/**
 * Receives a value parsed from a downloaded element (ElementEndHandler kind 0 hands it the bloom
 * filter data); a one-argument function such as androidx.work.DispatchLambda kind 2.
 */
typealias ImageLoadCallback = (Any?) -> Any?
