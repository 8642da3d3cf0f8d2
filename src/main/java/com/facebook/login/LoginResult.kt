package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * A (successful) result from the Facebook Login attempt.
 *
 * This class is immutable.
 *
 * @property accessToken The newly issued access token.
 * @property authenticationToken The newly issued authentication token.
 * @property recentlyGrantedPermissions The recently granted permissions for the access token
 * above.
 * @property recentlyDeniedPermissions The recently denied permissions for the access token above.
 */
data class LoginResult
/**
 * Constructor
 *
 * @param accessToken The newly issued access token.
 * @param authenticationToken The newly issued authentication token.
 * @param recentlyGrantedPermissions The recently granted permissions for the access token
 * above.
 * @param recentlyDeniedPermissions The recently denied permissions for the access token above.
 */
@JvmOverloads
constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>,
)
