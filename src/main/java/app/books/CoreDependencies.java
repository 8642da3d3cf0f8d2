package app.books;

import app.config.AppConfig;
import app.config.UserPreferences;

import database.BooksDbAdapter;

import lombok.RequiredArgsConstructor;

/**
 * Lombok generates a constructor taking all three final fields in declared order.
 */
@RequiredArgsConstructor
public final class CoreDependencies {

    public final AppConfig session;

    public final UserPreferences config;

    public final BooksDbAdapter store;
}
