/*
 * Builds a registration form by inflating a layout into this LinearLayout and wiring its sign-up
 * button, agreement texts and e-mail consent checkboxes. All three constructors run init, which
 * reads one boolean styled attribute, picks one of two agreement-text setups from a configuration
 * flag, and hides most of the form when that attribute is set. Click and check-change handling is
 * handed to listener objects built with this view. When the attribute is not set and a current
 * service exists, the subscription country drives preselectForCountry, either at once or after an
 * asynchronous status load whose subscription lives in disposables until the view is detached.
 */
package com.evsanor.dravino.android.accounts.registration.view

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.DraviNoApp
import app.api.SubscriptionStatus
import app.bookmarks.collections.SwitchClickListener
import app.bridge.ActionDispatcher
import app.bundles.hide
import app.bundles.show
import app.layout.MultiHandler
import app.listeners2.ViewClickListener
import app.media.PredicateConsumer
import app.resources2.AttrIds
import app.resources2.ResourceIds
import app.ui.dialogs.CheckedChangeHandler
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.ActionClickListener
import com.evsanor.dravino.android.view.URLSpanNoUnderline
import io.reactivex.disposables.CompositeDisposable
import functions.ObservableDefaults
import app.text.LinkMovementHandler
import reactive.ObservingConsumer
import reactive.SearchTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import xm.AccountFormRefreshListener
import xm.AccountFormToggleListener
import xm.SignUpCheckListener
import java.util.Locale

class CreateAccountView : LinearLayout {
    interface Listener {
        fun onSubmit()
        fun onContinue()
    }

    internal var listener: Listener? = null

    /**
     * Read once when the view is constructed; init uses its accounts.cookiePolicyConsentRequired
     * flag to choose which agreement text and checkbox are shown.
     */
    val component = DraviNoApp.getExistingInstance().appConfiguration

    /**
     * All lateinit views are assigned in init, which every constructor runs, so they are set
     * before any other method can touch them.
     */
    lateinit var arrow: ImageView

    lateinit var emailPromoContainer: View

    lateinit var signUpButton: Button

    lateinit var userAgreeText: TextView

    lateinit var userAgreeText2: TextView

    lateinit var userEmailPromo: CheckBox

    lateinit var userEmailNewsDigest: CheckBox

    lateinit var commonPromoCheckBox: CheckBox
    lateinit var cookiePolicy: CheckBox

    /**
     * Holds the subscription created in init; onDetachedFromWindow disposes it, which cancels a
     * status load that has not yet delivered.
     */
    val disposables = CompositeDisposable()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * Only the exact string "US" matches; null, "" or "us" change nothing. Checking boxes fires
     * the check-change listeners from init only for boxes that were unchecked, and performClick
     * runs the arrow's click listener.
     */
    internal fun preselectForCountry(country: String?) {
        if ("US" == country) {
            userEmailPromo.setChecked(true)
            userEmailNewsDigest.isChecked = true
            commonPromoCheckBox.isChecked = true
            arrow.performClick()
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        var isNewUser = false
        if (attrs != null) {
            // Only index 0 of AttrIds.soloAttrs is read, defaulting to false; recycle returns the
            // TypedArray and must follow the read.
            val ta = context.obtainStyledAttributes(
                attrs, AttrIds.soloAttrs
            )
            isNewUser = ta.getBoolean(0, false)
            ta.recycle()
        }

        val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below can find them.
        vi.inflate(R.layout.create_account_view, this)

        signUpButton = findViewById(R.id.create_account_process_button)

        userAgreeText = findViewById(R.id.user_agree_text)
        userAgreeText2 = findViewById(R.id.user_agree_text2)
        cookiePolicy = findViewById(R.id.cb_cookie_policy)

        // When consent is required, sign-up stays disabled until the cookie policy box is checked
        if (component.accounts.cookiePolicyConsentRequired) {
            userAgreeText.hide()
            userAgreeText2.show()
            cookiePolicy.show()
            // Each linked text gets its own LinkMovementHandler and dispatcher, so link taps in
            // the two texts are handled separately.
            val dispatcher = ActionDispatcher(context, 18)
            val linkMovementHandler = LinkMovementHandler()
            linkMovementHandler.actionDispatcher = dispatcher
            userAgreeText2.movementMethod = linkMovementHandler
            userAgreeText2.text = Html.fromHtml(getLocalizedString(R.string.registration_agree_text))

            val dispatcher2 = ActionDispatcher(context, 18)
            val linkMovementHandler2 = LinkMovementHandler()
            linkMovementHandler2.actionDispatcher = dispatcher2
            cookiePolicy.movementMethod = linkMovementHandler2
            cookiePolicy.text = Html.fromHtml(getLocalizedString(R.string.registration_agree_text2))
            // The button is disabled only in this branch; in the other branch it keeps its default
            // enabled state.
            signUpButton.isEnabled = false
            cookiePolicy.setOnCheckedChangeListener(SignUpCheckListener(this, 0))
        } else {
            userAgreeText.show()
            userAgreeText2.hide()
            cookiePolicy.hide()
            val dispatcher = ActionDispatcher(context, 18)
            val linkMovementHandler = LinkMovementHandler()
            linkMovementHandler.actionDispatcher = dispatcher
            userAgreeText.movementMethod = linkMovementHandler
            // The result is cast to Spannable so removeUnderlines can change its spans; the
            // consent branch above skips this and keeps underlines.
            val spannable = Html.fromHtml(
                getLocalizedString(R.string.registration_agree_text)
            ) as Spannable
            URLSpanNoUnderline.removeUnderlines(spannable)
            userAgreeText.text = spannable
        }

        findViewById<View>(R.id.back_to_sign_in).setOnClickListener(
            ViewClickListener(this, 13)
        )
        userEmailPromo = findViewById(R.id.user_email_promo)
        // The string is the title, a line break, then the description in a font tag coloured from
        // getColor; Locale.US keeps the colour number's formatting the same on every device
        // locale. The inner format fills the description's placeholder with app_name.
        userEmailPromo.text = Html.fromHtml(
            String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getLocalizedString(R.string.offers_and_promotions),
                resources.getColor(android.R.color.secondary_text_dark),
                String.format(
                    resources.getString(R.string.offers_and_promotions_description),
                    resources.getString(R.string.app_name)
                )
            )
        )

        userEmailNewsDigest = findViewById(R.id.user_email_newsdigest)
        userEmailNewsDigest.text = Html.fromHtml(
            String.format(
                Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getLocalizedString(R.string.news_digest),
                resources.getColor(android.R.color.secondary_text_dark),
                getLocalizedString(R.string.news_digest_description)
            )
        )

        signUpButton.setOnClickListener(
            SwitchClickListener(this, 5)
        )
        arrow = findViewById(R.id.user_email_communication_arrow)
        emailPromoContainer = findViewById(R.id.email_promo_container)
        arrow.setOnClickListener(
            ActionClickListener(this, 9)
        )

        commonPromoCheckBox = findViewById(R.id.user_email_communication)

        // Each checkbox gets its own listener; syncCommonPromoState below is how the common box is
        // cleared when both specific boxes are off.
        commonPromoCheckBox.setOnCheckedChangeListener(
            CheckedChangeHandler(this, 1)
        )
        userEmailPromo.setOnCheckedChangeListener(AccountFormToggleListener(this))
        this.userEmailNewsDigest.setOnCheckedChangeListener(
            AccountFormRefreshListener(
                this
            )
        )
        // Hides header, email, password, button and agreement text. If ResourceIds.main_frame_view
        // exists only its padding is zeroed; otherwise the common box and arrow are hidden, the
        // promo container is shown, and main_frame's padding is zeroed.
        if (isNewUser) {
            findViewById<View>(R.id.new_user_header).hide()
            findViewById<View>(R.id.user_email).hide()
            findViewById<View>(R.id.user_pwd).hide()
            signUpButton.hide()
            userAgreeText.hide()
            val mainContent = findViewById<View?>(ResourceIds.main_frame_view)
            if (mainContent != null) {
                mainContent.setPadding(
                    defaultInt,
                    defaultInt,
                    defaultInt,
                    defaultInt
                )
            } else {
                commonPromoCheckBox.hide()
                arrow.hide()
                this.emailPromoContainer.show()
                findViewById<View>(R.id.main_frame).setPadding(
                    defaultInt,
                    defaultInt,
                    defaultInt,
                    defaultInt
                )
            }
        }
        // A null service skips preselection entirely.
        val service = MultiHandler.currentService()
        if (!isNewUser && service != null) {
            // Country not known yet: load the subscription status and preselect once it arrives
            if (service.subscription == null || service.subscription!!.subscriptionCountry == null) {
                val oSubStatus = SubscriptionStatus.createStatusObservable(service)
                val viewModel = SearchTextWatcher(
                    oSubStatus,
                    Schedulers.mainThread()
                )
                val cb = PredicateConsumer(
                    16
                ) { userSubscriptionStatus: app.core.SubscriptionState ->
                    preselectForCountry(userSubscriptionStatus.subscriptionCountry)
                }
                // Errors go to the shared default error consumer; the consumer is added to
                // disposables so detaching the view stops it.
                val od = ObservingConsumer(cb, ObservableDefaults.errorConsumer)
                viewModel.subscribe(od)
                disposables.add(od)
            }
            // This call does nothing when the country is missing: a null subscription passes ""
            // and a null country passes null. For example, a known country "US" skips the async
            // branch and preselects here, so only one path ever acts.
            preselectForCountry(if ((service.subscription != null)) service.subscription!!.subscriptionCountry else "")
        }
    }

    /**
     * Only ever clears the common box and never sets it. With promo off and digest on nothing
     * happens; with both off it becomes unchecked, firing its listener only if it was checked.
     */
    fun syncCommonPromoState() {
        if (!userEmailPromo.isChecked && !userEmailNewsDigest.isChecked) {
            commonPromoCheckBox.isChecked = false
        }
    }

    /**
     * A disposed CompositeDisposable also disposes anything added later, but init does not run
     * again on reattach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        /**
         * Used for all four padding sides in init, removing padding.
         */
        internal const val defaultInt = 0
        /**
         * Resolves strings through the application's context rather than the view's own context.
         */
        private fun getLocalizedString(id: Int): String {
            return DraviNoApp.getExistingInstance().appContext.getString(id)
        }

    }
}
