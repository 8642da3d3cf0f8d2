/*
 * Factory returning a new, empty NewspaperViewModel on each call, with one shared factory instance
 * kept in a nested holder class.
 */
package app.prilelor;

import factory.Factory;

public final class NewspaperViewModelProvider implements Factory {

    @Override
    public Object get() {
        return new NewspaperViewModel();
    }

    public static final class SingletonHolder {
        public static final NewspaperViewModelProvider instance = new NewspaperViewModelProvider();
    }
}
