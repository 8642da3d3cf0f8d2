/*
 * Each get call builds a fresh ArticleDetailsViewModel and keeps no reference to it.
 * Holder.INSTANCE is one shared factory, created when Holder is first used.
 */
package app.webviewer;

import factory.Factory;

/**
 * Creates article details view models.
 */
public final class ItemFactory implements Factory {

    @Override
    public final Object get() {
        return new ArticleDetailsViewModel();
    }

    public static final class Holder {
        public static final ItemFactory INSTANCE = new ItemFactory();
    }
}
