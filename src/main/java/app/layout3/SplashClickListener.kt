/*
 * Click handler that dispatches on a type fixed at construction and casts owner and data to the
 * classes each branch needs. The branches confirm the GDPR banner, pass a chosen service provider
 * to the authorization fragment, or open a mail composer addressed to the customer-service email
 * field. Others show info for the first issue in a FilterState, or open password recovery either
 * as a web page or as a change-password dialog. Failures in the mail and issue branches are logged
 * instead of thrown.
 */
package app.layout3

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.account3.AccountDetailsFragment
import app.account3.AccountState
import app.feed.FeedViewHolderFactory
import app.fontsettings.ListView2
import app.core.FragmentCallbackW
import app.social.FilterState
import app.social.IssueMetadata
import authorization.AuthorizationFragment
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import customerservice.CustomerServiceFragment
import app.oauth.ServiceProvider
import com.evsanor.dravino.android.accounts.databinding.PrCustomerServiceBinding as CustomerServiceBinding
import logging.Logger
import androidx.fragment.app.w_2
import androidx.fragment.app.DialogFragment

class SplashClickListener(val type: Int, val owner: Any?, val data: Any?) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        // Any type other than 0 to 3 falls to the password branch, so owner and data must then be
        // AccountState and AccountDetailsFragment.
        when (type) {
            // The GDPR banner's OK (MainStateObserver): runs the accepted callback only if a
            // listener is set, but always dismisses the dialog.
            0 -> {
                with(owner as SplashFragment) {
                    listener?.onGdprAccepted()
                    (data as Dialog).dismiss()
                }
            }

            1 -> {
                with(owner as AuthorizationFragment) {
                    handleProviderSelected(data as ServiceProvider)
                }
            }

            2 -> {
                with(owner as CustomerServiceBinding) {
                    val emailInfo = data as CustomerServiceFragment
                    val emailAddress = customerServiceEmail.text.toString()
                    // The mailto SENDTO intent carries only the address from the field, with no
                    // subject or body.
                    val sendToIntent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", emailAddress, null)
                    )
                    // A failed start, such as no app handling mailto, is logged; with a null
                    // activity nothing is started.
                    try {
                        emailInfo.activity?.startActivity(sendToIntent)
                    } catch (e: Exception) {
                        Logger.ErrorLogger.d(e)
                    }
                }
            }

            3 -> {
                with(owner as FilterState) {
                    val listener = data as ListView2
                    try {
                        // Any failure here is logged and no info is shown: empty items, a first
                        // item that is not IssueMetadata, an unparsable coverUrl or a non-numeric
                        // version.
                        val issue = items[0] as IssueMetadata
                        val newspaperInfo = NewspaperInfo().apply {
                            title = issue.title
                            date = IssueMetadata.COMPACT_DATE_FORMAT.parse(issue.coverUrl)
                            version = issue.version.toInt()
                        }

                        listener.showNewspaperInfo(newspaperInfo)
                    } catch (ex: Exception) {
                        Logger.ErrorLogger.d(ex)
                    }
                }
            }

            else -> {
                with(owner as AccountState) {
                    with(data as AccountDetailsFragment) {
                        val passUrl = passwordRecoveryUrl
                        // When w_2.n accepts the recovery URL it opens in the web viewer;
                        // otherwise a change-password dialog is built with the service and user
                        // info.
                        if (w_2.n(passUrl)) {
                            pageController.openInWebViewer(activityAsBase, passUrl)
                        } else {
                            val pageController = pageController
                            val dialogRouter = dialogRouter
                            val args = Bundle().apply {
                                putParcelable("preferred_service", service)
                                putParcelable("user_info", userInfo)
                            }

                            args.putInt("requestForResult", 20002)

                            val dialog: DialogFragment =
                                pageController.fragmentFactory.createChangePasswordDialog()
                            dialog.arguments = args
                            // With isSdkAtLeastThree the dialog goes to the router's child
                            // fragment manager, otherwise through addFragmentWithTag; a null
                            // dialogRouter shows nothing either way.
                            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                                dialogRouter?.childFragmentManager?.let {
                                    dialog.show(it, "ChangePasswordFragment")
                                }
                            } else {
                                dialogRouter?.addFragmentWithTag(
                                    dialog,
                                    null,
                                    FragmentCallbackW.DIALOG
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}
