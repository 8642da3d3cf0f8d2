/*
 * Binds a RecyclerView of payment options: the item's viewType picks a cell layout, and the item's
 * subtype picks how that cell is filled. Bundle cells show a nested publications list and a row of
 * purchase buttons, which PaymentOptionsController builds and wires to its listener. Single-issue
 * cells show a cover loaded through the controller's ImageLoader and one price button. Each bundle
 * cell's list state is saved in a map under the holder's bound key when the holder is recycled,
 * and is passed back on the next bind with that key.
 */
package app.images

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.bridge.ActionDispatcher
import app.bundles.layoutInflater
import app.bundles2.PaymentOptionsItem
import androidx.core.content.ContextCompat as ContextCompatHelper
import app.feed.FeedViewHolderFactory
import app.storage2.formatCurrencyDefault
import app.text.LinkMovementHandler
import app.ui3.NullSafeListAdapter
import ch.laregione.app.R
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.dravino.android.publications.model.toHubItemViewPublications
import com.evsanor.dravino.android.view.PRImageView
import com.evsanor.dravino.android.view.URLSpanNoUnderline

/**
 * Diffs submitted lists with DIFF_CALLBACK; the controller supplies date formatting, image
 * loading, button binding and the click listener.
 */
class PaymentOptionsAdapter(private val controller: PaymentOptionsController) :
    NullSafeListAdapter<PaymentOptionsItem<*>, PaymentOptionsAdapter.BaseViewHolder>(DIFF_CALLBACK) {

    /**
     * Saved list state of each bundle cell, keyed by BundleViewHolder.boundItem; a key with no
     * entry yields null, which is passed on as no saved state.
     */
    private val recyclerStates = mutableMapOf<Any, Parcelable?>()

    companion object {
        // Two items are the same row only when both viewType and key match, so equal keys under
        // different view types stay distinct; contents are compared with equals.
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PaymentOptionsItem<*>>() {
            override fun areContentsTheSame(oldItem: PaymentOptionsItem<*>, newItem: PaymentOptionsItem<*>): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: PaymentOptionsItem<*>, newItem: PaymentOptionsItem<*>): Boolean {
                if (oldItem.viewType != newItem.viewType) return false
                return oldItem.getKey() == newItem.getKey()
            }
        }
    }

    /**
     * The viewType chooses the holder class in onCreateViewHolder, so it must match the class each
     * bind branch casts to.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when(val item = getItem(position)) {
            is PaymentOptionsItem.BundlePairItem -> {
                // The cast succeeds only for view types 1, 2 or 3, the codes that create a
                // BundleViewHolder.
                holder as BundleViewHolder
                // The first bundle's bundleNumber is the state key; it is set before the lookup
                // below reads it.
                holder.boundItem = item.items.first().first.bundleNumber
                val recyclerState = holder.boundItem?.let { recyclerStates[it] }
                val context = holder.itemView.context
                // Only the first newspaper supplies the title and the schedule.
                val info = item.newspapers.first()
                val title = context.resources.getString(R.string.bundle_title_subscription_title)
                    .format(info.newspaper.title)
                holder.titleView.text = title
                val schedule = Publication.parseSchedule(info.newspaper.schedule)
                // A schedule that cannot be parsed clears the subtitle, so a reused holder does
                // not keep the previous cell's text.
                if (schedule != null) {
                    holder.subtitleView.text =
                        context.resources.getString(R.string.bundle_title_subscription_subtitle).format(
                            schedule.toString(context))
                } else {
                    holder.subtitleView.text = ""
                }

                holder.publicationsView.setNewspapers(
                    item.newspapers.toHubItemViewPublications(),
                    controller.currencyCode ?: "",
                    recyclerState
                )

                // One button is rebuilt per bundle pair, so the loop runs items.size times and
                // firstLazy needs at least that many entries.
                holder.setButtonCount(item.items.size)

                val container = holder.purchaseButtonsContainer
                for (index in 0 until container.childCount) {
                    val bundles = item.items[index]
                    val pair = item.firstLazy[index]
                    val lifetime = item.secondLazy
                    val bundle = bundles.first
                    // The savings currency is the product's currency, else sourceId, else an empty
                    // string.
                    val currencyCode = bundle.iapProduct?.currency ?: bundle.sourceId ?: ""
                    val savings = PaymentOptionsController.formatSavings(
                        context,
                        pair,
                        lifetime,
                        currencyCode
                    )
                    // hasSavings is true here, so the text gets a period label and the savings
                    // suffix.
                    controller.bindButton(container.getChildAt(index) as MaterialButton, bundle, bundles.second, true, savings)
                }
            }
            is PaymentOptionsItem.NewspaperBundleInfoItem -> {
                holder as SingleIssueViewHolder
                val issue = item.items.first()
                // When not subscribed the cell offers this issue; when subscribed it offers the
                // latest one.
                val buttonTitle = if(!item.subscribed) R.string.order_buy_this_issue else R.string.order_buy_latest_issue
                holder.titleView.text = holder.itemView.context.getString(buttonTitle)

                holder.dateView.text = controller.dateFormat.format(issue.date)

                // With hasSavings false and empty savings, the button shows the bare price.
                controller.bindButton(holder.purchaseButton, item.bundle, issue, false, "")
                holder.dateView.text = controller.dateFormat.format(issue.date)
                controller.formatter.loadImage(holder.imageView, NewspaperInfo.create(issue.title, issue.date),
                    BitmapCallback(holder))
            }
            is PaymentOptionsItem.IapProductItem -> {
                holder as SingleIssueViewHolder
                val buttonTitle = if(item.subscribed) R.string.order_buy_latest_issue else R.string.order_buy_this_issue
                holder.titleView.text = holder.itemView.context.getString(buttonTitle)

                val issue = item.issuesResponse

                // Without an issue response, only the title is bound; the date, button and image
                // are not touched.
                if(issue != null) {
                    holder.dateView.text = controller.dateFormat.format(issue.date)

                    val product = item.items.first()

                    // The price comes from the first product's raw price in its own currency, and
                    // a tap passes that product to onPurchaseProduct.
                    holder.purchaseButton.apply {
                        visibility = View.VISIBLE
                        text = product.priceRaw.formatCurrencyDefault(product.currency)
                        setOnClickListener { controller.listener?.onPurchaseProduct(product) }
                    }

                    holder.dateView.text = controller.dateFormat.format(issue.date)
                    // The cover is requested by the issue's cid and date, and BitmapImageSetter
                    // puts the resulting bitmap into this holder.
                    controller.formatter.loadImage(holder.imageView, NewspaperInfo.create(issue.getCid(), issue.date), BitmapImageSetter(holder))
                }
            }
            is PaymentOptionsItem.BundleItem -> {
                holder as BundleViewHolder
                // This kind keys its saved list state by the item's own key, not by a bundle
                // number.
                holder.boundItem = item.getKey()
                val recyclerState = holder.boundItem?.let { recyclerStates[it] }
                val context = holder.itemView.context
                val title = context.resources.getString(R.string.bundle_all_you_can_read_title)
                holder.titleView.text = title
                holder.publicationsView.setNewspapers(
                    item.newspapers.toHubItemViewPublications(),
                    controller.currencyCode ?: "",
                    recyclerState
                )

                // bindButtons sorts the bundles by period and pairs each button with firstLazy by
                // its sorted position.
                controller.bindButtons(item.items, item.firstLazy, item.secondLazy, holder, context)
            }
            is PaymentOptionsItem.SingleBundleItem -> {
                holder as BundleViewHolder
                // Both the state key and the title come from the first bundle.
                holder.boundItem = item.items.first().bundleNumber
                val recyclerState = holder.boundItem?.let { recyclerStates[it] }
                val context = holder.itemView.context
                val title = item.items.first().title
                holder.titleView.text = title
                holder.publicationsView.setNewspapers(
                    item.newspapers.toHubItemViewPublications(),
                    controller.currencyCode ?: "",
                    recyclerState
                )

                controller.bindButtons(item.items, item.firstLazy, item.secondLazy, holder, context)
            }
            is PaymentOptionsItem.IntKeyItem -> {
               holder as RestorePurchasesViewHolder
               // Only the click handler needs binding; a tap reaches onRestoreClick when a
               // listener is set.
               holder.restoreButton.setOnClickListener { controller.listener?.onRestoreClick() }
            }
            else -> Unit
        }
    }

    /**
     * View types 1–3 share the bundle cell and 4 and 7 share the single-issue cell; 6 is restore
     * purchases, 5 is the privacy footer, and any other code gets an empty View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = parent.layoutInflater
        return when (viewType) {
            1,
            2,
            3 -> {
                val itemView = layoutInflater.inflate(R.layout.oem_payment_options_bundle_cell, parent, false)
                BundleViewHolder(itemView)
            }
            4 -> {
                val itemView =
                    layoutInflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                SingleIssueViewHolder(itemView)
            }
            7 -> {
                val itemView =
                    layoutInflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                SingleIssueViewHolder(itemView)
            }
            6 -> {
                val itemView =
                    layoutInflater.inflate(R.layout.oem_payment_options_restore_purchases, parent, false)
                RestorePurchasesViewHolder(itemView)
            }
            5 -> {
                val itemView =
                    layoutInflater.inflate(R.layout.oem_payment_options_privacy_policy, parent, false)
                // The footer content does not depend on position, so it is set up once here rather
                // than in onBindViewHolder.
                PrivacyPolicyViewHolder(itemView).apply {
                    val textView = itemView.findViewById<TextView>(R.id.text)!!
                    val footerText =
                        Html.fromHtml(DraviNoApp.getExistingInstance().appContext.getString(R.string.bundle_footer_text)) as Spannable
                    URLSpanNoUnderline.removeUnderlines(footerText)
                    textView.text = footerText
                    val actionDispatcher = ActionDispatcher(itemView.context)
                    // Link taps go through LinkMovementHandler, using an ActionDispatcher built on
                    // this cell's context.
                    textView.movementMethod = LinkMovementHandler().apply { this.actionDispatcher = actionDispatcher }
                    textView.setLinkTextColor(
                        ContextCompatHelper.getColor(
                            itemView.context,
                            R.color.dravino_main_green
                        )
                    )
                }
            }
            else -> {
                BaseViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Common parent type, so one adapter can hold every cell kind; bind branches cast to the
     * concrete holder.
     */
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class PrivacyPolicyViewHolder(view: View) : BaseViewHolder(view)
    class SingleIssueViewHolder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.buy_title)
        val imageView: PRImageView = view.findViewById(R.id.image)
        val dateView: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById<MaterialButton>(R.id.purchase_button)

        init {
            imageView.needFillVertically = false
            // When isSdkAtLeastThree is false, the button gets zero width and right alignment; its
            // layout params must be RelativeLayout.LayoutParams or the cast throws.
            if (!FeedViewHolderFactory.isSdkAtLeastThree) {
                (purchaseButton.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = 0
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }
    class RestorePurchasesViewHolder(view: View) : BaseViewHolder(view) {
        val restoreButton: TextView = view.findViewById<TextView>(R.id.tv_restore_purchases)
    }
    class BundleViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Key of the last bound item, read by onViewRecycled; null until the first bind.
         */
        var boundItem: Any? = null
        val titleView: TextView = view.findViewById(R.id.title)
        val subtitleView: TextView = view.findViewById(R.id.subtitle)
        val publicationsView: BundlePaymentOptionsPublicationsView =
            view.findViewById(R.id.list)
        val purchaseButtonsContainer: LinearLayout = view.findViewById(R.id.purchase_buttons)

        /**
         * Clears the container and inflates count buttons, the first with the selected layout; for
         * example, count 3 gives one selected and two plain buttons. Afterwards childCount equals
         * count, which is what callers loop over.
         */
        fun setButtonCount(count: Int) {
            val container = purchaseButtonsContainer
            container.removeAllViews()
            for (index in 0 until count) {
                container.addView(
                    container.layoutInflater.inflate(
                        if (index == 0) R.layout.payment_options_button_selected else R.layout.payment_options_button,
                        container, false)
                )
            }
        }
    }

    /**
     * Stores the list state under the bound key before disposing the list's subscription, so a
     * later bind with the same key receives it.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BundleViewHolder) {
            val bound = holder.boundItem
            val view = holder.publicationsView
            if (bound != null) {
                recyclerStates[bound] = view.recyclerState
            }
            view.subscription.dispose()
        }
    }
}
