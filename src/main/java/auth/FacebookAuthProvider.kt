/*
 * Gives Facebook sign-in its looks. Every getter returns a fixed resource: the generic account
 * icons, the theme's primary color for the background and the accent, and white text.
 */
package auth

import android.content.Context
import app.login.social.AuthProvider
import ch.laregione.app.R

/**
 * Facebook sign-in; the build registers it only when it has a Facebook app id.
 */
class FacebookAuthProvider : AuthProvider("facebook", "Facebook", "Sign in with Facebook") {

    override fun getIconRes(): Int {
        return R.drawable.ic_account
    }

    override fun getIdIconRes(): Int {
        return R.drawable.ic_account_filled
    }

    override fun getLoginBackgroundRes(): Int {
        return R.color.dravino_theme_primary
    }

    override fun getLoginBackgroundColorRes(): Int {
        return R.color.dravino_theme_primary
    }

    override fun getTextColorRes(): Int {
        return R.color.white
    }

    /**
     * Always returns "Facebook" whatever the context, rather than reading a localized string.
     */
    override fun getContentDescription(context: Context): String {
        return "Facebook"
    }

    override fun getColorRes(): Int {
        return R.color.dravino_theme_primary
    }
}
