/*
 * Factory whose get returns a new AccountSettingsParser on each call; SingletonHolder.INSTANCE
 * keeps one shared provider for callers.
 */
package account;

import injection.Factory;

public final class AccountSettingsParserProvider implements Factory {

    public static final class SingletonHolder {
        public static final AccountSettingsParserProvider INSTANCE = new AccountSettingsParserProvider();
    }

    @Override
    public final Object get() {
        return new AccountSettingsParser();
    }
}
