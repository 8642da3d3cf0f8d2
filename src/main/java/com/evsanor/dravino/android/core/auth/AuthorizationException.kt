/*
 * A runtime exception for authorization failures, with an optional cause.
 */
package com.evsanor.dravino.android.core.auth

open class AuthorizationException: RuntimeException {
    constructor(message: String) : super(message, null)
    constructor(message: String,cause: Throwable) : super(message, cause)
}
