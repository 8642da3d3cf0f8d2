/*
 * A ServiceProvider for e-mail sign-in whose labels, icon and colours are fixed resources read
 * from the Context at construction. Both signIn overloads return null, and reset and
 * onActivityResult do nothing, so it runs no sign-in flow. Its only mutable state is the primary
 * and isSelected flags, set and read through the interface methods.
 */
package app.onboarding4

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.oauth.ServiceProvider
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service

class ProviderComparator(context: Context) : ServiceProvider {
    @JvmField var isSelected: Boolean = false
    /**
     * title and label hold the same string, so getTitle and getOnboardingTitle return the same
     * text.
     */
    @JvmField val title: String = context.getString(R.string.onboarding_authorization_email)
    @JvmField val label: String = context.getString(R.string.onboarding_authorization_email)
    @JvmField val iconRes: Int = R.drawable.ic_mail_icon
    @JvmField val colorRes: Int = R.color.email_color
    /**
     * The selected and disabled variants reuse the plain mail icon and email_color.
     */
    @JvmField val selectedIconRes: Int = R.drawable.ic_mail_icon
    @JvmField val selectedColorRes: Int = R.color.email_color
    @JvmField val disabledColorRes: Int = R.color.email_color
    @JvmField val textColorRes: Int = R.color.colorOnPrimary
    @JvmField var primary: Boolean = false

    /** Signing in with an e-mail address can always be offered. */
    override fun isEnabled(): Boolean = true

    override fun getPrimary(): Boolean = primary

    override fun setPrimary(primary: Boolean) {
        this.primary = primary
    }

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.onboarding_authorization_email_content_description)
    }

    /**
     * setRequiresLogin stores into isSelected, which isRequiresLogin returns.
     */
    override fun setRequiresLogin(selected: Boolean) {
        this.isSelected = selected
    }

    override fun getTextColorRes(): Int {
        return textColorRes
    }

    override fun getId(): String {
        return "email"
    }

    override fun getTitle(): String {
        return title
    }

    override fun isRequiresLogin(): Boolean {
        return isSelected
    }

    override fun getIconRes(): Int {
        return iconRes
    }

    /**
     * No sign-in is started here: callers get null and the callback is not invoked.
     */
    override fun signIn(activity: Activity, service: Service, callback: ServiceProvider.SignInCallback?): s00.b_2? {
        return null
    }

    override fun getOnboardingTitle(): String {
        return label
    }

    override fun getIdIconRes(): Int {
        return selectedIconRes
    }

    override fun reset() {
    }

    /**
     * The login background uses selectedColorRes and its colour variant uses disabledColorRes, and
     * both hold email_color.
     */
    override fun getLoginBackgroundRes(): Int {
        return selectedColorRes
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun signIn(activity: Activity, service: Service, isSilent: Boolean, hint: String?, callback: ServiceProvider.SignInCallback?): s00.b_2? {
        return null
    }

    override fun getLoginBackgroundColorRes(): Int {
        return disabledColorRes
    }

    override fun getColorRes(): Int {
        return colorRes
    }
}
