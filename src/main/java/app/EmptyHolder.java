/*
 * Memberless class; AppComponent passes an instance to ImageLoaderProvider.
 */
package app;

public final class EmptyHolder {

}
