/*
 * Shared mutable map from string keys to route resolvers, initially empty.
 */
package app.registry;

import java.util.HashMap;

public final class RouteResolvers {

    public static final HashMap<String, Route.Resolver> resolvers = new HashMap<>();
}
