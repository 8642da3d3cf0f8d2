/*
 * A NavigationEvent type with no members of its own; DefaultCatalog supplies one shared instance
 * of it.
 */
package app.webviewer;

import base.viewmodel.NavigationEvent;

public interface Catalog extends NavigationEvent {

    final class DefaultCatalog implements Catalog {
        public static final DefaultCatalog instance = new DefaultCatalog();
    }
}
