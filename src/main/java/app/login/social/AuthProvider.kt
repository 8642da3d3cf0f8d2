/*
 * Base class for sign-in providers. signIn calls requestKey, which fetches the user id and a
 * request key, pairs them and hands the pair to AuthCompletionHandler. That handler calls
 * buildAuthUri and showAuthDialog, and the dialog's result comes back through AuthDialogCallback,
 * which reports to the SignInCallback. Subclasses may override buildAuthUri and showAuthDialog to
 * change the URL or open it elsewhere. requestAuthorization is a separate static path that
 * exchanges an auth key through ExternalAuthApi and reports through AuthResponseHandler and
 * AuthErrorHandler.
 */
package app.login.social

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.DraviNoApp
import app.api.ExternalAuthApi
import app.books2.ClientConfig
import app.resourcedownload.OnlineViewResource
import app.oauth.OAuthDialog as AuthDialog
import app.oauth.ServiceProvider
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest

abstract class AuthProvider(
        @JvmField
        val id: String,
        @JvmField
        val title: String,
        @JvmField
        val onboardingTitle: String
) : ServiceProvider {

    /**
     * Read together with the callback type when the dialog is cancelled or completes; only an
     * enabled provider makes those events dismiss the app dialogs and call onCancelled.
     */
    @JvmField
    var isEnabled: Boolean = false
    /**
     * Starts true, and in this class it is only stored by setRequiresLogin and returned by
     * isRequiresLogin.
     */
    @JvmField
    var requiresLogin: Boolean = true
    @JvmField
    var primary: Boolean = false

    override fun isEnabled(): Boolean = isEnabled

    override fun getPrimary(): Boolean = primary

    override fun setPrimary(primary: Boolean) {
        this.primary = primary
    }

    /**
     * Builds the RequestAuthorization view URL for the service and user, then appends provider,
     * key, authtype (configAction.toString()), linkToCurrentAccount and, when given, command. For
     * example, id library, key k1, link false and no command add provider=library, key=k1, the
     * authtype and linkToCurrentAccount=false.
     */
    open fun buildAuthUri(
            context: Activity,
            service: Service,
            userId: String?,
            key: String,
            configAction: ClientConfig.ConfigAction,
            linkToCurrentAccount: Boolean,
            command: String?
    ): Uri {
        val uriBuilder = Uri.parse(
                OnlineViewResource.onlineViewResource.createViewUrl(service, userId, "ExternalAuth/RequestAuthorization")
        ).buildUpon()
        uriBuilder.appendQueryParameter("provider", id)
        uriBuilder.appendQueryParameter("key", key)
        uriBuilder.appendQueryParameter("authtype", configAction.toString())
        uriBuilder.appendQueryParameter(
                "linkToCurrentAccount",
                java.lang.Boolean.toString(linkToCurrentAccount)
        )
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the command parameter
        // out.
        if (!TextUtils.isEmpty(command)) {
            uriBuilder.appendQueryParameter("command", command)
        }
        return uriBuilder.build()
    }

    open fun showAuthDialog(
            activity: Activity,
            url: String,
            key: String,
            callback: ServiceProvider.SignInCallback
    ) {
        // AuthDialogCallback carries the request key so that a successful dialog can report it to
        // the callback.
        val dialog = AuthDialog(activity, url, AuthDialogCallback(callback, key, this))

        if (callback is ServiceProvider.CancelableCallback) {
            dialog.setOnCancelListener(CancelCallbackListener(this, callback))
        }
        // A Dialog holds one cancel listener. When the callback is both cancelable and
        // dismissible, this second call replaces the CancelCallbackListener set above.
        if (callback is ServiceProvider.DismissibleCallback) {
            dialog.setOnCancelListener(DismissOnCancelListener(callback))
        }

        dialog.triggerUrl = "CompleteProfile"
        dialog.onTriggerUrl = Runnable { DraviNoApp.getExistingInstance().licenseRepository.fireCompleteLogin() }
        // Touches outside the dialog do not cancel it, so the cancel listeners run only when it is
        // cancelled some other way, such as the back button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * No-op here, since results of the in-app dialog arrive through AuthDialogCallback; a subclass
     * that leaves the app overrides it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Used by [.signIn] and [.signUp]
     */
    private fun requestKey(
            activity: Activity,
            service: Service,
            linkToCurrentAccount: Boolean,
            configAction: ClientConfig.ConfigAction,
            command: String?,
            callback: ServiceProvider.SignInCallback
    ): y00.g_2<Pair<String, String>> {
        // The user id comes from service.getUserId(), and the request key comes from a GET to
        // ExternalAuth/GetRequestKey whose JSON is read as a plain string.
        val userIdSource = e10.p_2<String> { service.getUserId() }
        val requestKeySource = RestRequest(service, "ExternalAuth/GetRequestKey").get()
        // StringPairFactory joins the two values as Pair(userId, requestKey), and
        // AuthCompletionHandler relies on that order.
        val single = q00.r_2.s(
                userIdSource,
                e10.r_2<JsonElement, String>(requestKeySource) { it.asString },
                { first: String, second: String -> StringPairFactory.instance(first, second) }
        )
            .o(n10.a_2.c)
            .i(r00.a_2.a())
        val completionHandler = AuthCompletionHandler(
                activity,
                this,
                service,
                configAction,
                linkToCurrentAccount,
                command,
                callback
        )
        // Success goes to completionHandler and failure goes only to AuthErrorLogger. A failed key
        // request therefore reaches the error reporter but never the sign-in callback.
        val observer = y00.g_2<Pair<String, String>>(
                { completionHandler(it) },
                { AuthErrorLogger.instance(it) }
        )
        single.c(observer)
        // Both signIn overloads return this value as their s00.b_2 result.
        return observer
    }

    companion object {

        /**
         * Sends the auth key, the user id, the action's enum name and the link flag to
         * ExternalAuthApi.authorizeToken. AuthResponseHandler turns the JSON reply into onSuccess
         * or onError, and AuthErrorHandler reports failures to the same callback.
         */
        @JvmStatic
        fun requestAuthorization(
                service: Service?,
                userId: String?,
                authKey: String?,
                configAction: ClientConfig.ConfigAction,
                linkToCurrentAccount: Boolean,
                callback: ServiceProvider.SignInCallback
        ) {
            val single = ExternalAuthApi.authorizeToken(
                service,
                userId,
                authKey,
                configAction.name,
                linkToCurrentAccount
            )
                .i(r00.a_2.a())
            val responseHandler = AuthResponseHandler(callback)
            val errorHandler = AuthErrorHandler(callback)
            single.c(
                    y00.g_2<JsonElement>(
                            { responseHandler(it) },
                            { errorHandler(it) }
                    )
            )
        }
    }

    override fun setRequiresLogin(requiresLogin: Boolean) {
        this.requiresLogin = requiresLogin
    }

    override fun getId(): String {
        return id
    }

    override fun getTitle(): String {
        return title
    }

    override fun isRequiresLogin(): Boolean {
        return requiresLogin
    }

    /**
     * Links to the current account, uses the sharing action and sends no command.
     */
    override fun signIn(
            activity: Activity,
            service: Service,
            callback: ServiceProvider.SignInCallback
    ): s00.b_2 {
        return requestKey(activity, service, true, ClientConfig.ConfigAction.sharing, null, callback)
    }

    override fun getOnboardingTitle(): String {
        return onboardingTitle
    }

    override fun reset() {
        // Do nothing.
    }

    /**
     * Uses the signup action; the caller chooses the link flag and the optional command.
     */
    override fun signIn(
            activity: Activity,
            service: Service,
            linkToCurrentAccount: Boolean,
            command: String?,
            callback: ServiceProvider.SignInCallback
    ): s00.b_2 {
        return requestKey(
                activity,
                service,
                linkToCurrentAccount,
                ClientConfig.ConfigAction.signup,
                command,
                callback
        )
    }

    /**
     * Turns the in-app dialog's outcome into callback calls and reports, on success, the request
     * key it was built with.
     */
    private class AuthDialogCallback(
            private val callback: ServiceProvider.SignInCallback,
            private val key: String,
            private val provider: AuthProvider
    ) : AuthDialog.Listener {
        override fun onSuccess(values: Bundle?) {
            val bundle = values ?: Bundle()
            // A directive of "1" marks the license repository as requiring login; a missing
            // directive reads as "" and changes nothing.
            if (bundle.getString("directive", "") == "1") {
                DraviNoApp.getExistingInstance().licenseRepository.setRequiresLogin(true)
            }
            // Either spelling of the flag counts, compared case-insensitively: IsUserNew=TRUE
            // gives true, and a missing key falls back to False.
            val isUserNew = bundle.getString("isUserNew", "False").equals("True", true)
                || bundle.getString("IsUserNew", "False").equals("True", true)
            callback.onSuccess(key, isUserNew)
        }

        override fun onError(error: String?) {
            callback.onError(error)
        }

        override fun onCancel() {
            val provider = provider
            val callback = callback
            // Only an enabled provider with id library and a cancelable callback treats cancel as
            // a user cancellation. Any other combination reports onError with an empty message.
            if (provider.id == "library"
                            && callback is ServiceProvider.CancelableCallback
                            && provider.isEnabled
            ) {
                DraviNoApp.getExistingInstance().appDialogs.dismiss()
                (callback as ServiceProvider.CancelableCallback).onCancelled()
            } else {
                callback.onError("")
            }
        }

        override fun onComplete() {
            val provider = provider
            val callback = callback
            // Unlike onCancel, this does not check the id. If neither branch matches, completion
            // calls nothing on the callback.
            if (callback is ServiceProvider.CancelableCallback && provider.isEnabled) {
                DraviNoApp.getExistingInstance().appDialogs.dismiss()
                (callback as ServiceProvider.CancelableCallback).onCancelled()
            } else if (callback is ServiceProvider.DismissibleCallback) {
                callback.dismiss()
            }
        }
    }
}
