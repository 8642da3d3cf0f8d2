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
}
