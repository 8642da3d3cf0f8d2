package app.session;

/**
 * Implemented by types that expose an Account through getAccount.
 */
public interface AccountHolder {

    Account getAccount();
}
