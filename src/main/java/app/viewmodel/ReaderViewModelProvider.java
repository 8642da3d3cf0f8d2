/*
 * Dagger factory returning a new ReaderViewModel on every get, with one shared factory kept in
 * SingletonHolder.INSTANCE.
 */
package app.viewmodel;

import dagger.internal.Factory;

public final class ReaderViewModelProvider implements Factory {

    public static final class SingletonHolder {
        public static final ReaderViewModelProvider INSTANCE = new ReaderViewModelProvider();
    }

    @Override
    public final Object get() {
        return new ReaderViewModel();
    }
}
