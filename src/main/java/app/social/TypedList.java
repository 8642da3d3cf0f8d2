/*
 * ArrayList subclass whose only addition is a constructor that sets the initial capacity.
 */
package app.social;

import java.util.ArrayList;

public class TypedList<T> extends ArrayList<T> {
    public TypedList(int capacity) {
        super(capacity);
    }
}
