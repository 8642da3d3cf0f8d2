/*
 * Forwards every throwable to BookOpener.showOpenError, together with the activity and fragment
 * given when this object was built.
 */
package openbook

import android.app.Activity
import com.evsanor.dravino.android.core.RouterFragment

class ShowErrorLambda(
    private val openBookHelper: BookOpener,
    private val activity: Activity,
    private val fragment: RouterFragment,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        BookOpener.showOpenError(activity, fragment, throwable)
    }
}
