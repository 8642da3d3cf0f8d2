/*
 * A second empty zero-argument callback that does nothing when invoked.
 */
package app.ads.placeholder

val NoOpSecondAction: () -> Unit = { /* NOOP */ }
