package listeners;

import app.CategoryGroup;
import injection.Factory;

/**
 * Kind 3 builds the catalogue search's view model, which needs nothing but the category group
 * module; each get() makes a new one.
 */
public final class ListenerFactory implements Factory<Object> {

    public final CategoryGroup module;
    public final int kind;

    public ListenerFactory(CategoryGroup module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind != 3) {
            throw new IllegalArgumentException("no product of kind " + kind);
        }
        return new app.catalog3.SearchViewModel();
    }
}
