/*
 * Shows a dialog banner asking the user to allow push notifications. Dependencies are pulled from
 * the component holder in onAttach, which must run before onCreateView reads the configuration.
 * The banner's allow button reports a permission request to the parent fragment, and its close
 * button dismisses the banner, as does any permission result. Once the view exists, the request is
 * marked as no longer to be shown.
 */
package authorization

import app.analytics.ReadingEventListener as Analytics
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.DraviNoApp
import banner.BannerBuilder
import app.webviewer.BaseDialogFragment
import ch.laregione.app.R
import app.config.AppConfig
import di.ComponentHolder
import prefs.putBoolean
import app.util.dpToPx

class PushNotificationsBannerFragment : BaseDialogFragment() {
    lateinit var analytics: Analytics
    lateinit var appConfiguration: AppConfig

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ComponentHolder.component.let {
            analytics = it.analytics
            appConfiguration = it.appConfig
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val appConfig = appConfiguration

        // Text color follows the app mode: on-secondary in the secondary theme, on-primary
        // otherwise.
        val textColor =
            if (appConfig.appMode.isSecondaryTheme) requireContext().getColor(R.color.colorOnSecondary)
            else requireContext().getColor(R.color.colorOnPrimary)

        val banner = BannerBuilder(requireContext(), 14).apply {
            addIcon(R.drawable.ic_notification_on)
            addTitle(
                text = R.string.push_notifications_request_title,
                textSize = dpToPx(16),
                textColor = textColor
            )
            addDescription(
                text = R.string.push_notifications_request_description,
                textSize = dpToPx(16),
                descriptionColor = textColor,
            )
            // The parent fragment must implement NotificationRequestListener, or the cast throws
            // when the button is tapped.
            addPrimaryButton(
                text = R.string.push_notifications_request_allow,
                textSize = dpToPx(16),
                clickListener = { view ->
                    (parentFragment as NotificationRequestListener)
                        .onNotificationRequestEvent(NotificationRequestEvent.ChangeChecked(requestPushPermission = true))
                },
                viewId = View.generateViewId()
            )
            addCloseButton(
                clickListener = { dismiss() },
                viewId = View.generateViewId()
            )
        }

        return banner.root.apply {
            background = context.getDrawable(R.drawable.banner_bg)
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Any permission result, granted or not, closes the banner.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dismiss()
    }

    /**
     * The flag is written as soon as the view is created, so the request counts as shown even if
     * the user neither allows nor closes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DraviNoApp.existingInstance.userSettings.statePrefs
            .putBoolean("show_notifications_request", false)
    }
}
