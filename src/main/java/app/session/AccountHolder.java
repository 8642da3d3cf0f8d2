package app.session;

import android.accounts.Account;

/**
 * Exposes one Android Account through a single getter.
 */
public interface AccountHolder {

    Account getAccount();
}
