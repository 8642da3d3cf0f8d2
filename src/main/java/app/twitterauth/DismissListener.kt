/*
 * When the dialog is dismissed, passes the helper's current access token, which may be null, to
 * the callback, then clears the token and the activity reference.
 */
package app.twitterauth

import android.content.DialogInterface
import app.login.social.TwitterAuthCallback
import twitter4j.auth.AccessToken

internal class DismissListener(
  private val callback: TwitterAuthCallback,
  private val helper: TwitterAuthHelper
) : DialogInterface.OnDismissListener {
  override fun onDismiss(di: DialogInterface) {
    callback(helper.accessToken)
    helper.accessToken = null
    helper.activityRef.clear()
  }
}
