package auth

import android.content.Context
import app.login.social.AuthProvider
import ch.laregione.app.R

/**
 * A sign-in system known only by its id and names; it signs in through the service's own web pages.
 */
class SimpleAuthProvider(id: String, title: String, onboardingTitle: String) : AuthProvider(id, title, onboardingTitle) {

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

    override fun getContentDescription(context: Context): String {
        return title
    }

    override fun getColorRes(): Int {
        return R.color.dravino_theme_primary
    }
}
