package app.account

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * The sign-in page pushed over the More screen; [getInstance] can preset the country the sign-in
 * starts from ("countrycode", as the publication filters name it).
 */
class SignInPageControllerFragment(args: Bundle? = null) : ServiceSignInFragment(args) {

    companion object {
        @JvmStatic
        fun getInstance(predefinedCountryCode: String?): SignInPageControllerFragment =
            SignInPageControllerFragment(
                if (predefinedCountryCode != null) bundleOf("countrycode" to predefinedCountryCode) else Bundle()
            )
    }
}
