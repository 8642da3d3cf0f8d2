/*
 * Runs a Twitter OAuth sign-in inside a WebView dialog using twitter4j. requestToken fetches a
 * request token off the main thread, then on the main thread opens the authorization URL in a
 * dialog and attaches a DismissListener. When the page redirects to the callback URL,
 * TwitterWebViewClient exchanges the oauth_verifier for an access token on the IO dispatcher. It
 * stores the token in accessToken and dismisses the dialog, and the dismissal hands the token to
 * the callback. The activity is held weakly, so if it has been collected the redirect is swallowed
 * and no exchange starts.
 */
package app.twitterauth

import android.app.Dialog
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.login.social.TwitterAuthCallback
import logging.Logger
import ch.laregione.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.conf.ConfigurationBuilder
import java.lang.ref.WeakReference

class TwitterAuthHelper {
  private var twitter: Twitter? = null
  private var dialog: Dialog? = null
  private lateinit var callbackUrl: String
  internal lateinit var activityRef: WeakReference<FragmentActivity>
  internal var accessToken: AccessToken? = null

  fun requestToken(activity: FragmentActivity, callback: TwitterAuthCallback) {
    // Both lateinit fields must be set before the WebView client or DismissListener reads them;
    // any access before requestToken throws.
    activityRef = WeakReference(activity)
    callbackUrl = activity.getString(R.string.twitter_app_callback_url)

    activity.lifecycleScope.launch(Dispatchers.Default) {
      val configuration = ConfigurationBuilder()
        .setDebugEnabled(true)
        .setOAuthConsumerKey(activity.getString(R.string.twitter_app_id))
        .setOAuthConsumerSecret(activity.getString(R.string.twitter_app_secret))
        .setIncludeEmailEnabled(true)
        .build()
      twitter = TwitterFactory(configuration).instance

      try {
        val requestToken = twitter?.oAuthRequestToken
        withContext(Dispatchers.Main) {
          if (requestToken != null) {
            requestToken.authorizationURL?.let { authorizationURL ->
              val webView = WebView(activity)
              webView.apply {
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                webViewClient = TwitterWebViewClient()
                loadUrl(authorizationURL)
              }
              dialog = Dialog(activity).apply {
                setContentView(webView)
                show()
              }
            }
          }
          dialog?.apply {
            setOnDismissListener(DismissListener(callback, this@TwitterAuthHelper))
          }
        }
      } catch (e: Exception) {
        // Any failure while building the client or fetching the request token reports the current
        // accessToken, normally null, on the main thread.
        Logger.d(e)
        withContext(Dispatchers.Main) { callback(accessToken) }
        activityRef.clear()
      }
    }
  }

  inner class TwitterWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
      return if (request.url.toString().contains(callbackUrl, true)) {
        activityRef.get()?.let { activity ->
          val url = Uri.parse(request.url.toString())
          val oauth_verifier = url.getQueryParameter("oauth_verifier") ?: ""
          activity.lifecycleScope.launch(Dispatchers.Main) {
            accessToken = withContext(Dispatchers.IO) {
              try {
                // A failed exchange yields null, so the later dismissal still reports a result,
                // with a null token.
                twitter?.getOAuthAccessToken(oauth_verifier)
              } catch (e: Exception) {
                Logger.d(e)
                null
              }
            }
            dialog?.dismiss()
          }
        }
        // Returning true stops the WebView from loading the callback URL itself; every other URL
        // loads normally.
        true
      } else {
        false
      }
    }
  }
}
