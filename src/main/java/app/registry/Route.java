/*
 * Route type with a nested Resolver that produces a Route on demand.
 */
package app.registry;

public interface Route {

    interface Resolver {
        Route resolve();
    }
}
