/*
 * Factory whose get builds a new AccountDetailsParser on every call; SingletonHolder.INSTANCE
 * holds one shared provider instance.
 */
package account;

import injection.Factory;

public final class AccountDetailsParserProvider implements Factory {

    public static final class SingletonHolder {
        public static final AccountDetailsParserProvider INSTANCE = new AccountDetailsParserProvider();
    }

    @Override
    public final Object get() {
        return new AccountDetailsParser();
    }
}
