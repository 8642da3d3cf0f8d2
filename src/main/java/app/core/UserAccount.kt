package app.core

/** The reader's store account: [userToken] is what the billing checks are made for. */
class UserAccount(val userToken: String)
