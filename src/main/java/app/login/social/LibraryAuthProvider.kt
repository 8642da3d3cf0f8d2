/*
 * A provider with the fixed id library, whose titles, icons, colours and content description all
 * come from resources. That id is the value AuthDialogCallback.onCancel and CancelCallbackListener
 * compare against. When it is enabled and the callback is cancelable, its cancellations become
 * onCancelled instead of errors.
 */
package app.login.social

import android.content.Context
import ch.laregione.app.R

class LibraryAuthProvider(context: Context) : AuthProvider(
        "library",
        context.getString(R.string.auth_library),
        context.getString(R.string.onboarding_authorization_library)) {

    override fun getIconRes(): Int {
        return R.drawable.ic_library
    }

    override fun getIdIconRes(): Int {
        return R.drawable.ic_library_id_icon
    }

    override fun getLoginBackgroundRes(): Int {
        return R.color.library_login_bg
    }

    override fun getLoginBackgroundColorRes(): Int {
        return R.color.library_login_bg
    }

    override fun getTextColorRes(): Int {
        return R.color.colorOnPrimary
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.onboarding_authorization_library_content_description)
    }

    override fun getColorRes(): Int {
        return R.color.library_color
    }
}
