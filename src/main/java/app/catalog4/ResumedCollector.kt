/*
 * Applies each order-screen state from a flow to the views of an OrderFragment, but only while the
 * lifecycle owner is at least resumed. invokeSuspend runs repeatOnLifecycle, which starts
 * collecting each time the owner reaches RESUMED and cancels collection when it drops below.
 * collectLatest cancels handling of an older state once a newer one arrives. Each state is applied
 * top to bottom: sponsor and masthead, section carousels, calendar, switches, status text,
 * remaining-issue banner, service spinner, download status, follow button and payment options.
 * Section headers and carousels are cached in the fragment's typeStateMap and typeOrderMap by
 * section type, so later states reuse those views instead of adding new ones.
 */
package app.catalog4

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.bundles.show
import app.catalog.item.CatalogState.Section2
import app.catalog.item.CatalogState.Section2.SectionType
import app.core.NetworkUtils
import app.util.dpToPx
import app.order.OrderBinding
import app.publications4.PublicationsCarouselAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment
import com.evsanor.dravino.android.ui.IssueViewModel
import com.evsanor.dravino.android.ui.ServiceSelectionListener
import com.evsanor.dravino.android.ui.SubItemsGrid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the order state while the lifecycle owner is resumed
 * and binds every emitted state to the order screen.
 */
class ResumedCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<State>,
    private val fragment: OrderFragment
) {

    /**
     * Must be called from a coroutine, and it does not return while the owner is alive, because
     * repeatOnLifecycle suspends until the lifecycle is destroyed.
     */
    suspend fun invokeSuspend() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The whole block runs again for every emitted state, so each view is rewritten from
            // the state rather than updated step by step.
            flow.collectLatest { vo: State ->

                val miroVik = vo.notificationTitlesItem

                (fragment.binding as OrderBinding).run {

                    // The sponsor block is filled only when the state carries a
                    // notificationTitlesItem, and it is hidden otherwise.
                    miroVikLogo.apply {
                        if (miroVik != null) {
                            var broughtBy = miroVik.broughtBy
                            // An empty broughtBy falls back to the localized brought_to_you_by
                            // string, so the title never shows blank.
                            if (broughtBy.isEmpty()) broughtBy = context.getString(R.string.brought_to_you_by)
                            // Inside apply, miroVikLogo is the innermost implicit receiver, so
                            // binding resolves against the logo view before the outer
                            // OrderBinding.
                            binding.title.text = broughtBy
                            binding.sponsorText.text = miroVik.sponsorBy
                        }
                        visibility = if (miroVik != null) View.VISIBLE else View.GONE
                    }

                    val logo = vo.mastHeadUrl
                    val logoTitle = vo.mastheadTitle
                    // The toolbar icon is set only when both the URL and the title are present;
                    // otherwise the icon set by an earlier state stays.
                    if (logo != null && logoTitle != null) {
                        toolbarMasthead.setIconFromUrl(logo, logoTitle)
                    }
                }

                val binding = fragment.binding as OrderBinding
                val newspaper = vo.newspaper

                // All newspaper-dependent layout (titles, masthead event, section carousels) is
                // skipped when newspaper is null, and those views keep what an earlier state set.
                if (newspaper != null) {
                    val isOffline = vo.isOffline

                    // A floor in pixels for the masthead height: a dimension that resolves to 30
                    // px is sent as 48, and one of 120 px is sent unchanged.
                    val minimumHeight = 48
                    if (fragment.isTablet) {
                        fragment.calendarView?.isFullDate = vo.showFullDate

                        // The tablet title joins the two parts with " / ", for example "A / B";
                        // with only one part present, no separator is added. Here accessInfo is
                        // appended as an object, while the phone branch appends its name.
                        binding.imageTitle?.let {
                            val title = StringBuilder()

                            if (newspaper.accessInfo != null) {
                                title.append(newspaper.accessInfo)
                            }
                            if (newspaper.coverInfo != null) {
                                if (title.isNotEmpty()) {
                                    title.append(" / ")
                                }
                                title.append(newspaper.coverInfo?.name)
                            }
                            it.setTitle(title.toString())
                        }

                        val height = fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                        // Reports the clamped masthead height together with the offline flag and
                        // the current theme darkness, so whoever handles the event can size and
                        // style the masthead.
                        fragment.dispatchEvent(
                            NewOrderAction.OnMastheadLoad(
                                if (height >= minimumHeight) height else minimumHeight,
                                isOffline,
                                fragment.requireContext().isDarkTheme
                            )
                        )
                    } else {
                        // The phone branch sends the same event as the tablet branch, but before
                        // it builds the title rather than after.
                        val height = fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                        fragment.dispatchEvent(
                            NewOrderAction.OnMastheadLoad(
                                if (height >= minimumHeight) height else minimumHeight,
                                isOffline,
                                fragment.requireContext().isDarkTheme
                            )
                        )

                        // The phone subtitle uses " | " as separator, for example "X | Y", and is
                        // empty when neither part exists.
                        val title = StringBuilder()
                        newspaper.accessInfo?.let { title.append(it.name) }

                        if (newspaper.coverInfo != null) {
                            if (title.isNotEmpty()) {
                                title.append(" | ")
                            }
                            title.append(newspaper.coverInfo?.name)
                        }
                        binding.subtitle?.text = title.toString()
                    }

                    val subItems: List<Section2> = vo.subItems

                    // With no sub-items, both the header and the container are hidden and the loop
                    // below does nothing.
                    binding.supplementsHeader?.visibility = if (subItems.isNotEmpty()) View.VISIBLE else View.GONE
                    binding.supplementContainer.visibility = if (subItems.isNotEmpty()) View.VISIBLE else View.GONE

                    for (section in subItems) {
                        // When a section has no title, its count field is used as a string
                        // resource id for the label.
                        val name = section.title ?: fragment.getString(section.count)
                        // A header is created once per section type and cached in typeStateMap;
                        // later states only reconfigure it.
                        var header = fragment.typeStateMap[section.type]

                        if (header == null) {
                            header = PublicationsHeaderView(fragment.requireContext(), null)

                            // On tablets, the section name's left margin is set to 0.
                            if (fragment.isTablet) {
                                ((header.findViewById<View>(R.id.section_name)
                                    .layoutParams as ViewGroup.MarginLayoutParams)
                                    .run { leftMargin = 0 })
                            }

                            // The second argument is true only for the supplements section on
                            // phones.
                            header.configureHeader(
                                name,
                                section.type == SectionType.SUPPLEMENTS && !fragment.isTablet,
                                false,
                                false
                            )
                            // The listener is bound to this section and newspaper only when the
                            // header is created. The else branch keeps that first listener for
                            // later states.
                            header.listener = SupplementsHeaderListener(section, fragment, header, newspaper)
                            fragment.typeStateMap[section.type] = header
                            // The header is added before its margins are set, because a freshly
                            // built view gets its layout params from the container only when it is
                            // added. The cast assumes the container hands out margin params.
                            binding.supplementContainer.addView(header)
                            (header.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                                0,
                                dpToPx(16),
                                0,
                                0
                            )
                        } else {
                            header.configureHeader(
                                name,
                                section.type == SectionType.SUPPLEMENTS && !fragment.isTablet,
                                false,
                                false
                            )
                        }

                        // The header and any cached carousel for this type are hidden when the
                        // section has no entries, and shown again when entries return.
                        header.visibility = if (section.entries.isNotEmpty()) View.VISIBLE else View.GONE
                        fragment.typeOrderMap[section.type]?.visibility = header.visibility

                        if (section.entries.isNotEmpty()) {
                            var sectionView = fragment.typeOrderMap[section.type]

                            // Sections show at most 31 entries
                            if (sectionView != null) {
                                // The list is capped at 31 entries: 45 entries keep the first 31,
                                // and 12 entries keep all 12. subList is a view over the section's
                                // list.
                                val endIndex = if (section.entries.size > 31) 31 else section.entries.size
                                val entries = section.entries.subList(0, endIndex)
                                val viewModels =
                                    IssueViewModel.buildPreviewData(
                                        entries,
                                        section.type == SectionType.SUPPLEMENTS
                                    )

                                ((sectionView!!.itemsRecycler.adapter as PublicationsCarouselAdapter)).submitList(
                                    viewModels
                                )

                                // The existing carousel only receives the new list, so no second
                                // grid is added for this type.
                                continue
                            }

                            val endIndex = if (section.entries.size > 31) 31 else section.entries.size
                            val entries = section.entries.subList(0, endIndex)
                            val isSupplementCarousel = section.type == SectionType.SUPPLEMENTS
                            // The grid is marked as top for the latest-issues section, and for
                            // every section on tablets.
                            val isTop = section.type == SectionType.LATEST_ISSUES || fragment.isTablet

                            val cid = fragment.viewModel.currentCid

                            // A new grid is built, filled with preview data for the current cid
                            // and the All filter, and then cached. Its header was added first, so
                            // the grid sits below it in the container.
                            sectionView = SubItemsGrid(isTop, fragment, isSupplementCarousel, fragment.requireContext()).apply {
                                showNewspapers(
                                    IssueViewModel.buildPreviewData(entries, isSupplementCarousel),
                                    cid,
                                    null,
                                    NewspaperFilter.FilterMode.All
                                )
                            }

                            fragment.typeOrderMap[section.type] = sectionView
                            binding.supplementContainer.addView(sectionView)
                        }
                    }
                }

                // period_irregular is used both when calendarPeriod is null and when its
                // toString(context) returns null.
                val periodName =
                    vo.calendarPeriod?.let { it.toString(fragment.requireContext()) ?: fragment.getString(R.string.period_irregular) }
                        ?: fragment.getString(R.string.period_irregular)
                val calendarSubtitle = fragment.getString(R.string.title_publishing_subtitle, periodName)
                fragment.calendarView?.setData(
                    vo.calendarDate,
                    vo.calendarIssueDate,
                    calendarSubtitle,
                    vo.openOnSelectedDate
                )
                fragment.calendarView?.refresh()
                // hasOrderLoaded is true only around the programmatic isChecked change.
                // CompoundButton calls its change listener synchronously, so the flag is set
                // exactly while that callback runs.
                fragment.subscribeSwitch?.let {
                    fragment.hasOrderLoaded = true
                    it.isChecked = vo.isSubscriptionsChecked
                    fragment.hasOrderLoaded = false
                }
                fragment.includeSupplementsSwitch?.visibility = if (vo.isSupplementVisible) View.VISIBLE else View.GONE

                fragment.run {
                    // The splitter shows only when both switches are themselves VISIBLE. isVisible
                    // checks only the view's own visibility flag, not its parents.
                    val suppCheckVisible =
                        subscribeSwitch?.isVisible == true && fragment.includeSupplementsSwitch?.isVisible == true
                    subscribeSplitter?.visibility = if (suppCheckVisible) View.VISIBLE else View.GONE
                }

                if (vo.isSupplementChecked) {
                    fragment.includeSupplementsSwitch?.isChecked = true
                } else {
                    fragment.includeSupplementsSwitch?.isChecked = false
                }
                // The status text is set only when both the action and its tag are present. The
                // when covers the five actions and maps each one to its label.
                vo.orderButtonText?.run {
                    if (vo.orderButtonTag != null) fragment.setStatusText(fragment.getString(
                        when (this) {
                            OrderButtonAction.Read -> R.string.menu_issue_read
                            OrderButtonAction.BuyIssue -> R.string.order_buy_this_issue
                            OrderButtonAction.Subscribe -> R.string.subscribe_to_read
                            OrderButtonAction.PremiumRead -> R.string.menu_issue_open_with_premium
                            OrderButtonAction.InstallVersion -> R.string.install_fullversion
                        }
                    ), vo.orderButtonTag!!)
                }
                // Once an order is placed, this label is no longer updated. issueBalance is
                // formatted into remaining_issues_title, and hasValidIssueBalance decides whether
                // the label shows.
                if (!fragment.orderPlaced) {
                    binding.remainingText.run {
                        text = fragment.getString(R.string.remaining_issues_title, vo.issueBalance)
                        visibility = if (vo.hasValidIssueBalance) View.VISIBLE else View.GONE
                    }
                }

                binding.issuesRemaining.apply {
                    // All three texts are cleared before each fill. The singular string is used
                    // only when trialDays is exactly 1.
                    vo.remainingStatus?.let { remStatus ->
                        title.text = ""
                        subtitle.text = ""
                        footer.text = ""
                        val title = if (remStatus.trialDays == 1) {
                            context.getString(R.string.remaining_issue)
                        } else {
                            context.getString(R.string.remaining_issues)
                        }

                        // The template is formatted only if it holds %d or %s. For example, "%d
                        // issues left" with 3 gives "3 issues left", and a template without a
                        // placeholder is shown as is.
                        if (title.indexOf("%d") != -1 ||
                            title.indexOf("%s") != -1
                        ) this.title.text = String.format(
                            title,
                            remStatus.trialDays
                        ) else this.title.text = title

                        // An active background is used while trialDays is above 0; at 0 or below,
                        // the inactive colour is used.
                        if (remStatus.trialDays > 0) {
                            backgroundView.setBackgroundColor(context.resources.getColor(R.color.issues_remaining_background))
                        } else {
                            backgroundView.setBackgroundColor(context.resources.getColor(R.color.issues_remaining_background_inactive))
                        }
                    }
                    // Visibility comes only from isRemainingVisible, independent of whether
                    // remainingStatus was present.
                    visibility = if (vo.isRemainingVisible) View.VISIBLE else View.GONE
                }

                // The service spinner and its splitter are shown exactly when sourceState exists.
                val state = vo.sourceState
                val isVisible = state != null
                fragment.serviceSpinnerSplitter?.visibility = if (isVisible) View.VISIBLE else View.GONE
                fragment.serviceSpinner?.visibility = if (isVisible) View.VISIBLE else View.GONE
                // The spinner is rebuilt only when the fragment is visible and the service list is
                // non-null.
                if (fragment.isVisible && state?.services != null) {
                    // The listener is removed before the new adapter and selection are set, so the
                    // programmatic selection is not passed to ServiceSelectionListener. A fresh
                    // listener is attached afterwards.
                    fragment.serviceSpinner?.onItemSelectedListener = null
                    val adapter = ArrayAdapter(fragment.requireContext(), android.R.layout.simple_spinner_item, state.services)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    fragment.serviceSpinner?.adapter = adapter
                    // Selects the stored service without animation, finding its position in the
                    // new adapter.
                    fragment.serviceSpinner?.setSelection(adapter.getPosition(state.selectedService), false)
                    fragment.serviceSpinner?.onItemSelectedListener = ServiceSelectionListener(
                        adapter,
                        fragment
                    )
                }

                //Issue related items
                if (vo.myLibraryGroup != null) {
                    // The library group goes to the progress view, and it is remembered together
                    // with the fragment's download callback.
                    fragment.downloadProgress?.setMylibraryGroup(vo.myLibraryGroup)
                    fragment.listenerHolder.selected.rememberItem(vo.myLibraryGroup, fragment.orderDownloadCallback)
                }
                fragment.okButton?.run {
                    visibility = if (vo.isOrderButtonVisible) View.VISIBLE else View.GONE
                    isEnabled = vo.isOrderButtonEnabled
                }

                if (vo.downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
                    val downloadIssue = fragment.downloadProgress?.myLibraryGroupItem
                    val issue = downloadIssue?.issue

                    // Because && binds tighter than ||, this reads: no issue, or (not purchased,
                    // not paused and offline). Only then is the download status forced.
                    if (issue == null || !issue.isPurchased && !issue.isPaused && !NetworkUtils.isOnline()) {
                        // The percentage is added only for an existing issue that is neither
                        // queued nor paused and has a positive percent, for example "Downloading
                        // (40%)". Otherwise the plain label is used.
                        if (issue == null || issue.isQueued || issue.isPaused || !(issue.getDownloadPercent() > 0)) {
                            fragment.setStatusText(
                                fragment.getString(R.string.btn_downloading),
                                "btn_downloading"
                            )
                        } else {
                            fragment.setStatusText(
                                fragment.getString(R.string.btn_downloading) + " (" + issue.downloadPercent + "%)",
                                "btn_downloading"
                            )
                        }
                        // While this download status is shown, the order button stays visible but
                        // cannot be pressed.
                        fragment.okButton?.run {
                            visibility = View.VISIBLE
                            isEnabled = false
                        }
                    }
                }

                //region ui setup
                val newSubTitle = if (vo.isFavoriteCheck) R.string.following else R.string.follow
                // The label switches between following and follow, and isFavoriteVisible decides
                // whether the button shows.
                binding.followButton.run {
                    setText(newSubTitle)
                    visibility = if (vo.isFavoriteVisible) View.VISIBLE else View.GONE
                }

                // The radio button's enabled state and tint both follow isRadioEnabled, using the
                // secondary-text colour when disabled.
                binding.radioButton?.run {
                    val themeColor = if (vo.isRadioEnabled) {
                        fragment.requireContext().getColor(R.color.colorOnSecondary)
                    } else {
                        fragment.requireContext().getColor(R.color.colorTextSecondary)
                    }

                    isEnabled = vo.isRadioEnabled
                    drawable.setTint(themeColor)
                }

                // On phones without a follow button, the masthead is shifted sideways by the
                // offset dimension in pixels.
                if (!fragment.isTablet && !vo.isFavoriteVisible) {
                    val offset =
                        fragment.resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
                    binding.toolbarMasthead.translationX = offset
                }
                //endregion

                //region followbut
                val subTitle = if (vo.isFavoriteCheck) {
                    R.string.following
                } else {
                    R.string.follow
                }
                binding.followButton.setText(subTitle)
                // seenKeys is replaced with a new set built from the recent items. Each key is cid
                // joined with the formatted sortTitle, and items without sortTitle are skipped.
                // When recent is null, the previous set stays.
                vo.recent?.let{
                    fragment.listenerHolder.seenKeys = HashSet()
                    for (recent in it) {
                        if (recent.sortTitle != null) {
                            fragment.listenerHolder.seenKeys.add(
                                recent.cid + fragment.listenerHolder.dateFormat.format(recent.sortTitle)
                            )
                        }
                    }
                }

                // The supplements switch is enabled according to isSupplementEnabled, and its
                // checked state mirrors isSupplementChecked.
                fragment.includeSupplementsSwitch?.isEnabled = vo.isSupplementEnabled
                if (vo.isSupplementChecked) {
                    fragment.includeSupplementsSwitch?.isChecked = true
                } else {
                    fragment.includeSupplementsSwitch?.isChecked = false
                }
                //endregion

                if (vo.isPaymentsLoading) fragment.okButton?.visibility = View.GONE
                // While payments load, the loader shows, and the download progress and
                // payment-options link are hidden.
                fragment.paymentOptionsLoader?.visibility = if (vo.isPaymentsLoading) View.VISIBLE else View.GONE
                fragment.downloadProgress?.visibility = if (!vo.isPaymentsLoading) View.VISIBLE else View.GONE
                fragment.seeAllPaymentOptions?.visibility = if (!vo.isPaymentsLoading) View.VISIBLE else View.GONE
                // This later assignment is the one that remains, so isAllPaymentOptionsVisible
                // decides the link's final visibility.
                fragment.seeAllPaymentOptions?.visibility = if (vo.isAllPaymentOptionsVisible) View.VISIBLE else View.GONE

                // The banner is configured with the default style and shown only when a
                // configuration is present; this method never hides it.
                binding.dalraVanBanner?.run {
                    vo.dalraVanConfigurationItem?.let {
                        applyConfiguration(it, DalraVanBannerView.BannerStyle.DEFAULT)
                        show()
                    }
                }
            }
        }
    }
}
