/*
 * Factory creating a new UserProfileParser per get call, with one shared provider kept in
 * SingletonHolder.INSTANCE.
 */
package account;

import injection.Factory;

public final class UserProfileParserProvider implements Factory {

    public static final class SingletonHolder {
        public static final UserProfileParserProvider INSTANCE = new UserProfileParserProvider();
    }

    @Override
    public final Object get() {
        return new UserProfileParser();
    }
}
