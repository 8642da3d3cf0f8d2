package app.registration

import android.widget.Toast
import app.cache.core.SearchEvent
import app.views.UserInfoView
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.model.UserInfo

/**
 * Holds the service, view and current user info; userInfo is var so UserInfoUpdateHandler can
 * replace it.
 */
open class BaseUserInfoPresenter(val service: Service?, val view: UserInfoView, var userInfo: UserInfo?) : SearchEvent() {

    /**
     * Default error display; subclasses override this to show a dialog instead.
     */
    open fun showError(throwable: Throwable) {
        Toast.makeText(view.context, throwable.message, Toast.LENGTH_LONG).show()
    }

    /** The profile was loaded: it is kept and shown (progress closed). */
    fun processUserInfoSubscriber(userInfo: UserInfo) {
        UserInfoUpdateHandler(this).invoke(userInfo)
    }

    /** Loading the profile failed: progress closed, a network error is told. */
    fun handleLoadUserInfoError(throwable: Throwable) {
        app.player.DataProviderHandler(this).invoke(throwable)
    }

    /** The changed profile was saved: progress closed, the view confirms the step. */
    fun processSaveUserInfoResult() {
        ViewUpdateRunnable(this, 0).run()
    }

    /** Saving failed: progress closed, the error shown by [showError] (a dialog in ErrorDialogPresenter). */
    fun handleErrorSaveUserInfo(throwable: Throwable) {
        ViewErrorHandler(this).invoke(throwable)
    }
}
