/*
 * Groups three shared ComponentFactory constants for the start, end and cursor handles, each built
 * with the same argument 10.
 */
package app.selection;

import unnamed.ComponentFactory;

public interface SelectionDefaults {

    final class HandleDefaults {
        public static final ComponentFactory startHandle = new ComponentFactory(10);
        public static final ComponentFactory endHandle = new ComponentFactory(10);
        public static final ComponentFactory cursorHandle = new ComponentFactory(10);
    }
}
