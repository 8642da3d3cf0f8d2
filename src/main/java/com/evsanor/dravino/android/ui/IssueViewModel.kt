/*
 * Runs the order screen for one newspaper title. It keeps a mutable working selection in `state`,
 * whose newspaperInfo holds the cid, service, selected date and purchase info. It projects that
 * selection into the immutable view state through repeated copy() calls and emits one-shot effects
 * with sendEffect. Actions enter through handleAction and onAction; most branches change `state`
 * and then call selectIssue, navigateToIssue, refreshData or updateActions. Those recompute the
 * button, download state and source selector from `state` plus the cached purchase results
 * isPurchasable, hasAccess and purchaseState. Catalog, billing and masthead work runs as RxJava
 * chains held in two CompositeDisposables and single-slot Disposable fields, all disposed in
 * onCleared.
 */
package com.evsanor.dravino.android.ui

import app.analytics.CompositeAnalyticsTracker
import android.text.TextUtils
import app.DraviNoApp
import app.billing.BillingManager
import app.cache.EventBus
import app.bridge.CatalogRepository
import app.garmelor.DalraVanGateway
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.net.RestRequest as ApiRequest
import com.evsanor.dravino.android.newspaperview.SwitchRunnable as IssuesLoadedAction
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.registration.Subscription
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import app.config.AppConfig
import app.config.UserPreferences
import delivery.DeliveryManager
import events.PublicationEvent
import app.publications2.ViewModelCallbackLambda as PurchaseInfoErrorHandler
import app.article.ReadCountTask as FavoriteSavedAction
import app.dates.DateFormats
import app.hotspot.HotspotManager
import issueaccess.IssueAccessStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import app.catalog3.LatestIssuesRepository
import app.download.MyLibraryCatalog
import masthead.MastheadLoader
import base.viewmodel.BaseViewModel
import app.db.tables.NewspaperDao
import app.catalog4.AccessAndSubscriptionHandler
import app.catalog4.AccessStatusHandler
import order.CachedMastheadUrlReset
import order.CachedMastheadUrlUpdater
import order.CatalogState
import order.IssueAccessKind
import app.catalog4.MastHeadUrlReset
import app.catalog4.MastHeadUrlUpdater
import app.catalog4.MastheadInfoMapper
import app.catalog4.NewspaperListHandler
import app.catalog4.OrderTaskRunnable
import order.ReloadCompleteAction
import app.catalog4.ResultHandler
import order.ServiceSelection
import app.core.OrderHelper
import app.core.ServiceReachability
import preview.IssuePreview
import app.media.MultiTaskLambda as PurchaseInfoLoadedHandler
import app.media.MultiActionLambda as PurchaseStateMapper
import app.api.CatalogResponseMapper
import app.api.SubscriptionStatus
import app.store.IssueFetcher
import app.store.SubscriptionRepository
import selection.ItemCatalogState
import app.catalog.item.CatalogState.Section2
import java.util.LinkedList

/**
 * The callback objects built with `this` (ResultHandler, OrderTaskRunnable, AccessStatusHandler
 * and similar) receive this view model and report results back into it. Most chains that touch
 * `state` switch to the main thread before their subscriber runs. The ordering and confirmation
 * chains deliver on Schedulers.io(), and the masthead and event-bus chains add no scheduler.
 */
class IssueViewModel(
	val serviceReachability: ServiceReachability,
	val serviceManager: ServiceManager,
	val subscriptionsRepository: SubscriptionRepository,
	val billingService: BillingManager,
	val issueRepository: IssueFetcher,
	val newspaperAdapter: NewspaperDao,
	val mirovikController: HotspotManager,
	val analyticsTracker: CompositeAnalyticsTracker,
	val applicationConfiguration: AppConfig,
	val userSettings: UserPreferences,
	val getDalraVanUseCases: DalraVanGateway
) : BaseViewModel<NewOrderAction, CatalogState, NewOrderEffect>() {
	/**
	 * Holds the zipped access-status and subscriptions lookup from updatePurchaseInfo; it is
	 * disposed before each new lookup, so only the latest selection's answer reaches the handlers.
	 */
	var billingSubscriptionJob: Disposable? = null
	/**
	 * Holds the favorite save started by OnOrderClick; each click disposes the previous save, so
	 * an older result callback cannot run after a newer toggle.
	 */
	var favoriteSubscription: Disposable? = null
	/**
	 * Holds the masthead image load; every OnMastheadLoad disposes it first, so only the latest
	 * height and colour request can update the header.
	 */
	var mastheadSubscription: Disposable? = null
	/**
	 * Holds the event-bus listener from observeFavoriteEvent; OnOrderClick also disposes it and
	 * does not subscribe again, so observeFavoriteEvent must be called again to resume listening.
	 */
	var userSubscriptionJob: Disposable? = null
	/**
	 * Tri-state: null means the purchase lookup is unknown or in flight. updatePurchaseInfo resets
	 * it to null, and updateActions then only shows the payments spinner. OpenPaymentAction orders
	 * the issue only while it is not true.
	 */
	var isPurchasable: Boolean? = null
	/**
	 * Read only by updateActions, where null counts as false.
	 */
	var hasAccess: Boolean? = null
	/**
	 * Last access status for the selected issue. updateActions reads needPayment, iapProducts and
	 * the balances from it, and showIssueOffers reads isAccessGranted. While it is null, no paid
	 * action is offered and the payment options stay hidden.
	 */
	var purchaseState: IssueAccessStatus? = null
	/**
	 * Holds the catalog reload from orderAllIssues; it is disposed before each reload, so two
	 * reloads never feed ResultHandler at once.
	 */
	var orderSubscription: Disposable? = null

	/**
	 * Resolved on first use from the running application instance, so the library catalog is not
	 * needed when the view model is constructed.
	 */
	val issueStore: Lazy<MyLibraryCatalog> = lazy {
		DraviNoApp.getExistingInstance().myLibraryCatalog
	}
	/**
	 * At Int.MAX_VALUE, the entry-count test in updateSources never stops the loop; every other
	 * loaded issue is listed.
	 */
	val maxOtherIssues = Int.MAX_VALUE
	/**
	 * One-off requests (favorites list, subscription status, ordering, confirmation); they are
	 * released only in onCleared.
	 */
	val disposables = CompositeDisposable()
	/**
	 * Holds the issue-list load of startListeningService; it is cleared on every call, so at most
	 * the latest load is alive.
	 */
	val pendingDisposables = CompositeDisposable()
	val lazyRequestHelper = lazy {
		LatestIssuesRepository()
	}
	/**
	 * Keys are the cid followed by the issue date formatted with DateFormats.issueDateFormat.
	 * updateActions reports Cloud for such a key when the library holds no live issue.
	 */
	val downloadedCids = HashSet<String>()
	/** Reloads the account balance shown by the order screen. */
	val balanceController = tasks.BalanceController(this)
	/**
	 * Starts with an empty selection and empty lists, so updateSources and updateActions can add
	 * to and iterate supplements and mSubItems before any catalog data arrives.
	 */
	val state = ItemCatalogState().apply {
		newspaperInfo = OrderHelper.IssueSelection()
		supplements = ArrayList()
		mSubItems = ArrayList()
	}
	var currentCid: String = ""

	/**
	 * Rebuilds the order button, payment options, issue balance and download state from `state`
	 * and the cached purchase results; call it after any of those changes. It writes the view
	 * state several times in a row, and each copy starts from the previous one, so fields set
	 * earlier survive later writes.
	 */
	fun updateActions() {
		val state = state
		val info = state.newspaperInfo
		val selectedDate = info.selectedDate
		// Download state of the selected issue (or of all sub items when supplements are included)
		var progress: NewspaperDownloadProgress.DownloadState = run {
			// For one issue (supplements off) with a date, the library entry decides: downloaded
			// gives Ready, in the cloud gives Cloud, and any other live entry counts as still
			// Downloading. Deleted entries are treated as absent.
			if (selectedDate != null && selectedDate.date != null && !info.isSupplement) {
				val issue = issueStore.value.findByPrefixAndDate(info.cid, info.selectedDate.date)
				if (issue != null && !issue.isDeleted) {
					if (issue.isDownloaded()) {
						return@run NewspaperDownloadProgress.DownloadState.Ready
					}
					if (issue.isInCloud()) {
						return@run NewspaperDownloadProgress.DownloadState.Cloud
					}
					return@run NewspaperDownloadProgress.DownloadState.Downloading
				}
				// No live library entry: a matching downloadedCids key still marks the issue as
				// Cloud. Otherwise control falls through to the final check below, which then
				// yields None.
				if (downloadedCids.contains(info.cid + DateFormats.issueDateFormat.format(info.selectedDate.date))) {
					return@run NewspaperDownloadProgress.DownloadState.Cloud
				}
			}
			// With supplements included, every sub-item entry needs a live library issue at its
			// latestIssueDate. The first entry without a date or without such an issue makes the
			// whole state None. If all entries pass, or there are none, the main issue decides
			// below.
			if (info.isSupplement) {
				for (section in state.mSubItems) {
					for (newspaper in section.entries) {
						val latestIssueDate = newspaper.latestIssueDate
							?: return@run NewspaperDownloadProgress.DownloadState.None
						val issue = issueStore.value.findByPrefixAndDate(newspaper.cid, latestIssueDate)
						if (issue != null && !issue.isDeleted) {
							continue
						}
						return@run NewspaperDownloadProgress.DownloadState.None
					}
				}
			}
			// Same mapping as at the top, applied to the main issue; with no selected date or no
			// live issue the result is None.
			val issue = if (info.selectedDate != null) issueStore.value.findByPrefixAndDate(info.cid, info.selectedDate.date) else null
			if (info.selectedDate != null && issue != null && !issue.isDeleted) {
				if (issue.isDownloaded()) {
					NewspaperDownloadProgress.DownloadState.Ready
				} else if (issue.isInCloud()) {
					NewspaperDownloadProgress.DownloadState.Cloud
				} else {
					NewspaperDownloadProgress.DownloadState.Downloading
				}
			} else {
				NewspaperDownloadProgress.DownloadState.None
			}
		}
		// Any copy that exists or is arriving makes the issue readable, and the Read button then
		// replaces every purchase choice.
		val isReadable = progress == NewspaperDownloadProgress.DownloadState.Ready ||
			progress == NewspaperDownloadProgress.DownloadState.Downloading ||
			progress == NewspaperDownloadProgress.DownloadState.Cloud
		val purchaseInfo = state.newspaperInfo.purchaseInfo
		// Used only at the end, where a non-purchasable issue without balance has its download
		// state cleared.
		val hasBalance = purchaseInfo != null && purchaseInfo.balance > 0
		val offers = purchaseState
		// Both fall back to no balance (false and 0) while purchaseState is unknown.
		val isOfferAvailable = offers?.hasBalance ?: false
		val offerCount = offers?.subscriptionBalance ?: 0
		if (isReadable) {
			mutableViewState.value = viewState.value.copy(
				orderButtonText = IssueAccessKind.Read,
				orderButtonTag = "menu_issue_read",
				isOrderButtonVisible = true,
				isAllPaymentOptionsVisible = false,
				isPaymentsLoading = false
			)
		} else {
			// While the lookup is pending, only the spinner changes. The button text is left as it
			// was, including an InstallVersion text set by validateAw.
			mutableViewState.value = viewState.value.copy(isPaymentsLoading = isPurchasable == null)
			if (isPurchasable != null) {
				// Outside subscription-only mode, a product in purchaseState whose sku equals
				// purchaseInfo.productId also counts as a subscription. For example, productId
				// "p1" and skus ["p1", "p2"] give true. A null productId matches only a null sku,
				// and that yields false.
				var hasSubscription: Boolean = hasAccess ?: false
				val isSubscriptionOnly = applicationConfiguration.subscriptionConfig.isSubscriptionOnly
				if (!isSubscriptionOnly) {
					hasSubscription = if (!hasSubscription) {
						val productOffers = purchaseState
						if (productOffers != null) {
							val productId = purchaseInfo?.productId
							val product = productOffers.iapProducts.firstOrNull { it.sku == productId }
							product?.sku != null
						} else {
							false
						}
					} else {
						true
					}
				}
				// Read stays the action unless purchase is enabled and neither the fixed service
				// nor the issue's service is a mirovik.
				var action = IssueAccessKind.Read
				var actionText = "menu_issue_read"
				val accessOffers = purchaseState
				// Applied only when payment is needed and neither the fixed service nor the
				// issue's service is offline. A subscriber gets Subscribe at premium level 0, or
				// PremiumRead at any other level. A non-subscriber gets BuyIssue.
				if (accessOffers != null && accessOffers.needPayment) {
					val fixedService = state.fixedService
					if (fixedService == null || !fixedService.isOffline) {
						val service = state.newspaperInfo.service
						if (service == null || !service.isOffline) {
							if (hasSubscription) {
								if (applicationConfiguration.premiumConfig.premiumLevel == 0) {
									action = IssueAccessKind.Subscribe
									actionText = "subscribe_to_read"
								} else {
									action = IssueAccessKind.PremiumRead
									actionText = "menu_issue_open_with_premium"
								}
							} else {
								action = IssueAccessKind.BuyIssue
								actionText = "order_buy_this_issue"
							}
						}
					}
				}
				val newspaper = state.mSelectedNewspaper
				// The issue balance is shown only for a paid title whose purchase info does not
				// already hold its own product.
				if (newspaper != null && !newspaper.isFree && purchaseInfo != null && !purchaseInfo.hasProduct(purchaseInfo.productId)) {
					mutableViewState.value = viewState.value.copy(
						hasValidIssueBalance = isOfferAvailable,
						issueBalance = offerCount
					)
				}
				mutableViewState.value = viewState.value.copy(
					orderButtonText = action,
					orderButtonTag = actionText,
					isOrderButtonVisible = true
				)
				val productId = purchaseInfo?.productId
				val subscriptionOffers = purchaseState
				// Counts the subscription products; more than one lets the options link appear
				// even for non-subscribers.
				val hasSeveralSubscriptions = subscriptionOffers != null && subscriptionOffers.getSubscriptionProducts().size > 1
				// Example: not subscription-only, a subscriber, and products ["p1", "p2"] with
				// productId "p1" give true through the second case. In subscription-only mode,
				// only hasSubscription counts. The link finally shows only if needPayment is also
				// set.
				val canShowOptions = when {
					isSubscriptionOnly -> hasSubscription
					hasSubscription && purchaseState?.iapProducts?.any { it.sku != productId } == true -> true
					purchaseState?.iapProducts?.any { it.isSubscription } == true && hasSeveralSubscriptions -> true
					else -> false
				}
				val currentOffers = purchaseState
				val isPurchaseOptionsVisible = canShowOptions && currentOffers != null && currentOffers.needPayment
				// The button is enabled only once a product id is known, whatever action it shows.
				mutableViewState.value = viewState.value.copy(
					isOrderButtonEnabled = productId != null,
					isAllPaymentOptionsVisible = isPurchaseOptionsVisible
				)
			}
		}
		// An available ad (set by UpdateHotspotState) forces the Downloading state. Otherwise, an
		// unreadable issue that is known not to be purchasable has its state reset to None when
		// both services are online and there is no balance.
		if (state.isAdAvailable) {
			progress = NewspaperDownloadProgress.DownloadState.Downloading
		} else if (!isReadable && isPurchasable == false) {
			val fixedService = state.fixedService
			if (fixedService == null || !fixedService.isOffline) {
				val service = state.newspaperInfo.service
				if ((service == null || !service.isOffline) && !hasBalance) {
					progress = NewspaperDownloadProgress.DownloadState.None
				}
			}
		}
		mutableViewState.value = viewState.value.copy(downloadState = progress)
	}

	/**
	 * Pushes the calendar data for the selected date and requests its thumbnail. It then runs
	 * validateAw before updateActions, so updateActions has the final word on the button text. The
	 * source selector is shown only when more than one mirovik is listed and no service is fixed.
	 */
	fun updateNewsPaperDate(openOnSelectedDate: Boolean) {
		val newspaper = state.mSelectedNewspaper
		val selectedDate = state.newspaperInfo.selectedDate
		if (selectedDate != null && selectedDate.date != null) {
			// The calendar is updated only when a date is selected; calendarPeriod is null while
			// no newspaper is selected.
			mutableViewState.value = viewState.value.copy(
				calendarDate = state.newspaperInfo.selectedDate.date,
				calendarIssueDate = state.issues,
				calendarPeriod = if (newspaper != null) Newspaper.parseSchedule(newspaper.schedule) else null,
				openOnSelectedDate = openOnSelectedDate
			)
		}
		if (newspaper != null) {
			sendEffect(NewOrderEffect.OnLoadThumbnail(newspaper, state.newspaperInfo.selectedDate))
		}
		validateAw()
		updateActions()
		val mirovikList = state.mirovikList
		if (mirovikList != null && mirovikList.size > 1 && state.fixedService == null) {
			mutableViewState.value = viewState.value.copy(
				sourceState = ServiceSelection(mirovikList, state.newspaperInfo.service)
			)
		}
	}

	/**
	 * Shows payment options and the library group only for a library or offline service while the
	 * mirovik controller is active with its library enabled. Otherwise the view state is left
	 * unchanged.
	 */
	fun updateSourceData() {
		val myLibraryGroup = state.myLibraryGroup
		val service = state.newspaperInfo.service
		if (service != null && myLibraryGroup != null && (service.isLibraryService || service.isOffline) &&
			mirovikController.currentStatus.isActive() && mirovikController.currentStatus.isLibraryEnabled
		) {
			sendEffect(NewOrderEffect.ShowPaymentOptions)
			mutableViewState.value = viewState.value.copy(myLibraryGroup = myLibraryGroup)
		}
	}

	/**
	 * isSubscriptionsChecked can end true only when the mirovik controller is inactive, the title
	 * is paid, and the purchase info exists, is limited and purchasable, and is below the
	 * configured free maximum. Freemium must also be disabled. For example, with a maximum of 3, a
	 * balance of 2 keeps it true and a balance of 3 makes it false.
	 */
	fun validateAw() {
		var isSubscriptionAvailable: Boolean
		if (!mirovikController.currentStatus.isActive()) {
			val newspaper = state.mSelectedNewspaper
			if (newspaper != null && !newspaper.isFree) {
				val service = state.newspaperInfo.service
				isSubscriptionAvailable = true
				val isSupportedVersion = service != null && !service.isOffline && service.isSupportedVersion()
				val purchaseInfo = state.newspaperInfo.purchaseInfo
				if (purchaseInfo == null || purchaseInfo.isUnlimited() || !purchaseInfo.isPurchasable ||
					purchaseInfo.balance >= applicationConfiguration.quotaConfiguration.maximumNumberFreeSupp
				) {
					isSubscriptionAvailable = false
				}
				val freemiumConfiguration = applicationConfiguration.freemiumConfiguration
				if (!freemiumConfiguration.isDisabled) {
					if (isSupportedVersion && !freemiumConfiguration.isInstallHidden && isSubscriptionAvailable) {
						// With freemium enabled, the flag always ends false, but an online,
						// supported service may switch the button to InstallVersion.
						// updateActions, run next by the callers, replaces that text unless the
						// lookup is still pending.
						mutableViewState.value = viewState.value.copy(orderButtonText = IssueAccessKind.InstallVersion)
					}
					isSubscriptionAvailable = false
				}
			} else {
				isSubscriptionAvailable = false
			}
		} else {
			isSubscriptionAvailable = false
		}
		val purchaseInfo = state.newspaperInfo.purchaseInfo
		mutableViewState.value = viewState.value.copy(
			isSubscriptionsChecked = isSubscriptionAvailable,
			subscription = purchaseInfo
		)
	}

	/**
	 * Shows the cached favorite flag at once. When a title is selected and favorites apply, it
	 * also fetches the user's list of cids from the issue's service and updates the flag when the
	 * answer arrives.
	 */
	fun updateFavorite() {
		var isFavorite = state.isFavoriteCache
		if (state.mSelectedNewspaper != null && isFavoriteAvailable()) {
			DraviNoApp.getExistingInstance().ensureInitialized()
			DraviNoApp.getExistingInstance().analytics
			val service = state.newspaperInfo.service
			val request = ApiRequest(service, "mynewspapers/GetMyNewspapers")
			request.requestBody = null
			val disposable = request.execute()
				.map { CatalogResponseMapper.toCids(it) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ cids ->
					val contains = cids.contains(state.mSelectedNewspaper.cid)
					val newspaper = state.mSelectedNewspaper
					newspaper.isFavorite = contains
					val currentService = state.newspaperInfo.service
					val isRadioEnabled = currentService != null && !currentService.isOffline && newspaper.isRadioSupported
					mutableViewState.value = viewState.value.copy(
						isFavoriteCheck = contains,
						isFavoriteVisible = isFavoriteAvailable(),
						isRadioEnabled = isRadioEnabled
					)
				}, { error ->
					t80.a_2.a.d(error)
				})
			disposables.add(disposable)
			// The answer is delivered later through the main-thread scheduler, so this reads the
			// newspaper's current flag, not the fetched one.
			isFavorite = state.mSelectedNewspaper.isFavorite
		}
		val service = state.newspaperInfo.service
		val newspaper = state.mSelectedNewspaper
		// Radio needs an online service and a selected title that supports it.
		val isRadioEnabled = service != null && !service.isOffline && newspaper != null && newspaper.isRadioSupported
		mutableViewState.value = viewState.value.copy(
			isFavoriteCheck = isFavorite,
			isFavoriteVisible = isFavoriteAvailable(),
			isRadioEnabled = isRadioEnabled
		)
	}

	/**
	 * Reloads the subscription status of the current service. On success it stores the new
	 * purchase info and re-runs validateAw, then updateActions. A failure leaves `state`
	 * untouched.
	 */
	fun loadSubscriptionState() {
		val disposable = SubscriptionStatus.load(state.newspaperInfo.service)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe { purchaseInfo, error ->
				t80.a_2.a.d(error)
				if (purchaseInfo != null) {
					state.newspaperInfo.purchaseInfo = purchaseInfo
					validateAw()
					updateActions()
				}
			}
		disposables.add(disposable)
	}

	/**
	 * Only shows the supplements toggle; when the title has no supplements or is supplement-only,
	 * the existing visibility is left as it is, never hidden.
	 */
	fun updateSupplementsState() {
		val supplements = state.supplements
		val hasSupplements = supplements != null && supplements.isNotEmpty()
		val newspaper = state.mSelectedNewspaper
		val isNotOnlySupplement = newspaper != null && !newspaper.isSupplementOnly
		if (hasSupplements && isNotOnlySupplement) {
			mutableViewState.value = viewState.value.copy(
				isSupplementChecked = state.newspaperInfo.isSupplement,
				isSupplementVisible = true
			)
		}
	}

	/**
	 * After dispose, both composites dispose anything added to them later, so the view model
	 * cannot start new work in them.
	 */
	override fun onCleared() {
		disposables.dispose()
		pendingDisposables.dispose()
		mastheadSubscription?.dispose()
		favoriteSubscription?.dispose()
		orderSubscription?.dispose()
		billingSubscriptionJob?.dispose()
		userSubscriptionJob?.dispose()
	}

	/**
	 * This is the view state, separate from the mutable working `state` field.
	 */
	override fun createInitialState() = CatalogState()

	override fun handleAction(action: NewOrderAction) {
		onAction(action)
	}

	/**
	 * Each branch mutates `state` and then calls the redraw helpers. Actions not listed fall into
	 * the empty else branch and are ignored.
	 */
	fun onAction(event: NewOrderAction) {
		when (event) {
			// Toggles the selected title's favorite flag before the server answers and shows it at
			// once. It then saves the new value on an io thread; the result goes to
			// FavoriteSavedAction.
			NewOrderAction.OnOrderClick -> {
				favoriteSubscription?.dispose()
				userSubscriptionJob?.dispose()
				val newspaper = state.mSelectedNewspaper
				newspaper.isFavorite = !newspaper.isFavorite
				val isFavorite = newspaper.isFavorite
				mutableViewState.value = viewState.value.copy(isFavoriteCheck = isFavorite)
				favoriteSubscription = CatalogRepository().favorite(state.newspaperInfo.service, newspaper.cid, newspaper.isFavorite)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(FavoriteSavedAction(this, 1))
			}
			is NewOrderAction.OnFinish -> {
				sendEffect(NewOrderEffect.Finish(event.code))
			}
			// Steps to the previous entry in state.issues, matched by equality with the selected
			// date. For example, in [A, B, C] with B selected, it moves to A. Nothing happens when
			// A is selected or the date is not in the list.
			NewOrderAction.OnBackPressed -> {
				val issues = state.issues
				if (issues != null && issues.isNotEmpty()) {
					val size = state.issues.size
					for (i in 0 until size) {
						if (state.issues[i] == state.newspaperInfo.selectedDate) {
							val previousIndex = i - 1
							if (previousIndex >= 0) {
								val previous = state.issues[previousIndex]
								state.mSelectedNewspaper = updateNewspaper(previous)
								navigateToIssue(previous, true)
								return
							}
						}
					}
				}
			}
			// Steps to the next entry the same way: with B selected in [A, B, C] it moves to C,
			// and with C selected nothing happens.
			NewOrderAction.OnOrderAll -> {
				val issues = state.issues
				if (issues != null && issues.isNotEmpty()) {
					val size = state.issues.size
					for (i in 0 until size) {
						if (state.issues[i] == state.newspaperInfo.selectedDate) {
							val nextIndex = i + 1
							if (nextIndex < state.issues.size) {
								val next = state.issues[nextIndex]
								state.mSelectedNewspaper = updateNewspaper(next)
								navigateToIssue(next, true)
								return
							}
						}
					}
				}
			}
			is NewOrderAction.OnDateSelected -> {
				navigateToIssue(event.issueInfo, event.openOnSelectedDate)
			}
			is NewOrderAction.OnSetIncludeSupplements -> {
				// The new flag is stored and the actions are redrawn first; a subscribed title
				// then sends the changed subscription to DeliveryManager.
				state.newspaperInfo.isSupplement = event.isChecked
				val isSupplement = event.isChecked
				updateActions()
				val info = state.newspaperInfo
				if (info.isSubscribed) {
					sendEffect(NewOrderEffect.ShowSignIn)
					DeliveryManager.updateSubscription(
						SupplementsSubscriptionCallback(this, isSupplement),
						info.service, info.cid, !info.isSupplement, true, info.isSupplement
					)
				}
			}
			is NewOrderAction.OnSetSubscription -> {
				// Records the subscription choice in `state` and analytics, then sends it to
				// DeliveryManager with the current supplements flag.
				sendEffect(NewOrderEffect.ShowSignIn)
				val subscription = event.isChecked
				state.newspaperInfo.isSubscribed = subscription
				state.mSelectedNewspaper?.let {
					analyticsTracker.setCatalogFavorite(it, subscription)
				}
				val info = state.newspaperInfo
				DeliveryManager.updateSubscription(
					IxnoTorCallback(this, subscription),
					info.service, info.cid, info.isSupplement, info.isSubscribed, info.isSupplement
				)
			}
			is NewOrderAction.UpdateHotspotState -> {
				// A null group keeps the previous ad availability.
				event.group?.let {
					state.isAdAvailable = it
				}
				updateActions()
			}
			is NewOrderAction.OnMastheadLoad -> {
				// The previous load is disposed first. Offline, the header gets an empty URL and
				// just the title. Online, it uses the title's masthead image ids, white or colour
				// by isForceDark, with event.height (held in color) as the first argument. Without
				// a masthead, it loads the brand image id for the cid from the current service.
				mastheadSubscription?.dispose()
				val newspaper = state.mSelectedNewspaper
				if (newspaper != null) {
					val title = newspaper.title ?: ""
					if (!event.isOffline) {
						val masthead = newspaper.masthead
						val color = event.height
						val isWhite = event.isForceDark
						if (masthead != null) {
							val onUrlLoaded = CachedMastheadUrlUpdater(this, title)
							val onUrlFailed = CachedMastheadUrlReset(this, title)
							mastheadSubscription = MastheadInfo.Loader.create(
								color,
								if (isWhite) masthead.whiteImageId else masthead.colorImageId
							).subscribe({ onUrlLoaded(it) }, { onUrlFailed(it) })
						} else {
							val service = serviceManager.getCurrentService()
							val mapper = MastheadInfoMapper(newspaper, isWhite, color)
							val onUrlLoaded = MastHeadUrlUpdater(this, title)
							val onUrlFailed = MastHeadUrlReset(this, title)
							mastheadSubscription = MastheadLoader.loadBrandImageId(service, newspaper.cid)
								.flatMap { mapper(it) }
								.subscribe({ onUrlLoaded(it) }, { onUrlFailed(it) })
						}
					} else {
						mutableViewState.value = viewState.value.copy(
							mastHeadUrl = "",
							mastheadTitle = title
						)
					}
				}
			}
			is NewOrderAction.OnSetNewspaper -> {
				// The same cid keeps the title and jumps to its latest issue, reusing the loaded
				// IssueDateInfo so its versions are kept. A different cid switches the title,
				// selects an issue built from it, and reloads.
				val newspaper = event.newspaper
				state.mSelectedNewspaper = newspaper
				val info = state.newspaperInfo
				if (newspaper.cid == info.cid) {
					val latestIssueDate = state.mSelectedNewspaper.latestIssueDate
					val issueDateInfo = state.issues?.firstOrNull { it.date == latestIssueDate }
					if (issueDateInfo != null) {
						navigateToIssue(issueDateInfo, true)
					} else {
						navigateToIssue(IssueDateInfo(latestIssueDate), true)
					}
				} else {
					sendEffect(NewOrderEffect.TrackNewspaperOrder(newspaper))
					val selected = state.mSelectedNewspaper
					info.cid = selected.cid
					selectIssue(IssueDateInfo(selected))
					// Issues are dropped after the new selection, so the calendar redrawn by
					// refreshData shows none of the previous title's dates until the reload
					// delivers them.
					state.issues = null
					refreshData()
					startListeningService()
				}
				sendEffect(NewOrderEffect.OnLoadThumbnail(newspaper, info.selectedDate))
			}
			is NewOrderAction.SelectSource -> {
				// Nothing happens when the same service id is chosen again.
				val service = event.service
				val info = state.newspaperInfo
				if (info.service.id != service.id) {
					info.service = service
					// The choice is remembered per title under "Order-PreferService-" plus the
					// cid.
					userSettings.mainPrefs.edit().putLong("Order-PreferService-" + state.newspaperInfo.cid, service.id).apply()
					updateSourceData()
					startListeningService()
					updatePurchaseInfo(null)
				}
			}
			NewOrderAction.OnRetry -> {
				startListeningService()
			}
			// The subscription status is reloaded only when the purchase info shows a positive
			// balance.
			NewOrderAction.OnUpdatePreviewStart -> {
				updatePreview()
				updateActions()
				val purchaseInfo = state.newspaperInfo.purchaseInfo
				if (purchaseInfo != null && purchaseInfo.balance > 0) {
					loadSubscriptionState()
				}
			}
			NewOrderAction.OnStartListening -> {
				val services = state.services
				val currentServices = serviceReachability.getFilteredServices(false)
				// The stored and current service lists are compared by size and by the sum of
				// their ids. For example, [1, 2] against [1, 3] sums to 3 against 4, which
				// triggers a reload. A fixed service that is no longer among the known services
				// also triggers one.
				if (services != null && services.size == currentServices.size) {
					var lastUpdateDst = 0L
					var lastUpdateSrc = 0L
					for (service in services) {
						lastUpdateSrc += service.id
					}
					for (service in currentServices) {
						lastUpdateDst += service.id
					}
					if (lastUpdateSrc != lastUpdateDst ||
						state.fixedService != null && !serviceManager.getServices().contains(state.fixedService)
					) {
						startListeningActivity()
					}
				} else {
					startListeningActivity()
				}
				updateActions()
				updateFavorite()
				updatePreview()
			}
			is NewOrderAction.OnSaveNewspaper -> {
				newspaperAdapter.save(event.newspaper)
			}
			NewOrderAction.OnReloadNewspaper -> {
				orderAllIssues()
			}
			is NewOrderAction.OpenPaymentAction -> {
				// When the issue is not known to be purchasable, purchases are enabled and a
				// service exists, the issue is ordered and the results arrive on an io thread. In
				// every other case the offers screen opens with event.tag as the tracked screen
				// name.
				val service = state.newspaperInfo.service
				if (isPurchasable != true && !DraviNoApp.getExistingInstance().appConfiguration.isPurchaseDisabled()) {
					if (service != null) {
						sendEffect(NewOrderEffect.ShowSignIn)
						val info = state.newspaperInfo
						val onLoaded = OrderIssuesSuccessHandler(this, event)
						val onFailed = OrderIssuesErrorHandler(this)
						val disposable = issueRepository.orderIssue(info.cid, info.selectedDate.date, service)
							.observeOn(Schedulers.io())
							.subscribe({ onLoaded(it) }, { onFailed(it) })
						disposables.add(disposable)
					} else {
						showIssueOffers(event.tag)
					}
				} else {
					showIssueOffers(event.tag)
				}
			}
			// Confirms the purchase of the selected date on the issue's service; the handlers run
			// on an io thread.
			NewOrderAction.OnPurchaseConfirmed -> {
				sendEffect(NewOrderEffect.ShowSignIn)
				val cid = state.newspaperInfo.cid
				val info = state.newspaperInfo
				val date = info.selectedDate.date
				val service = info.service
				val onLoaded = ConfirmedOrderSuccessHandler(this)
				val onFailed = ConfirmedOrderErrorHandler(this)
				val disposable = issueRepository.confirmIssuePurchase(cid, date, service)
					.observeOn(Schedulers.io())
					.subscribe({ onLoaded(it) }, { onFailed(it) })
				disposables.add(disposable)
			}
			is NewOrderAction.ProductDateChanged -> {
				// The calendar's day is matched against the loaded issues so that issue's edition and
				// versions are kept; a day with no loaded issue is selected by its date alone.
				val date = java.util.GregorianCalendar(event.year, event.month, event.dayOfMonth).time
				val issue = state.issues?.firstOrNull { it.date != null && DateFormats.issueDateFormat.format(it.date) == DateFormats.issueDateFormat.format(date) }
				navigateToIssue(issue ?: IssueDateInfo(date), event.openOnSelectedDate)
			}
			NewOrderAction.StartListening -> {
				sendEffect(NewOrderEffect.StartListenState)
			}
			is NewOrderAction.OnOkButtonClicked -> {
				// Reading needs no payment: the issue is opened (downloaded first when needed); every
				// other button state, and the "all payment options" link, goes to the payment flow.
				val current = viewState.value
				if (!event.isAllOptions && current.orderButtonText == IssueAccessKind.Read) {
					sendEffect(NewOrderEffect.OnStartDownload(openOnReady = true, forceDownload = false))
				} else {
					onAction(NewOrderAction.OpenPaymentAction(current.orderButtonTag ?: ""))
				}
			}
			NewOrderAction.DownloadProgressPressed -> {
				sendEffect(NewOrderEffect.OnStartDownload(openOnReady = true, forceDownload = false))
			}
			is NewOrderAction.ButtonsStateUpdate -> {
				// An order in progress (false) disables the order button until the state is rebuilt.
				mutableViewState.value = viewState.value.copy(isOrderButtonEnabled = event.isOrdering != false)
			}
			else -> {
			}
		}
	}

	/**
	 * Full redraw order: preview; header (title, offline flag, full date for daily schedules); sub
	 * items; source data; the subscription checkbox; supplements; then the calendar, which
	 * revalidates and redraws the actions; then the actions again and the favorite.
	 */
	fun refreshData() {
		updatePreview()
		val newspaper = state.mSelectedNewspaper
		if (newspaper != null) {
			val fixedService = state.fixedService
			// With no fixed service, mirovik state comes from current reachability.
			val isMirovik = fixedService?.isOffline ?: serviceReachability.hasReachableNotifyService()
			val schedule = newspaper.schedule
			// An empty schedule counts as daily, so the full date is shown.
			val isDailySchedule = TextUtils.isEmpty(schedule) ||
				Newspaper.DAILY_SCHEDULE_PATTERN.matcher(schedule).matches()
			mutableViewState.value = viewState.value.copy(
				newspaper = newspaper,
				isOffline = isMirovik,
				showFullDate = isDailySchedule
			)
		}
		val subItems = state.mSubItems
		if (subItems != null) {
			mutableViewState.value = viewState.value.copy(subItems = subItems)
		}
		updateSourceData()
		// validateAw, run inside updateNewsPaperDate below, writes the same field afterwards, so
		// its value is the one that remains.
		mutableViewState.value = viewState.value.copy(isSubscriptionsChecked = state.newspaperInfo.isSubscribed)
		updateSupplementsState()
		updateNewsPaperDate(false)
		updateActions()
		updateFavorite()
	}

	/**
	 * Rebuilds mSubItems from scratch. The supplements section excludes the selected title and
	 * duplicate cids. The latest-issues section holds a clone of the selected title for every
	 * other loaded issue. Sections left empty are not added.
	 */
	fun updateSources() {
		state.mSubItems = ArrayList()
		val supplements = state.supplements
		if (supplements != null && supplements.isNotEmpty()) {
			val section = Section2(Section2.SectionType.SUPPLEMENTS)
			val addedKeys = HashSet<String>()
			if (state.alternate.cid == state.mSelectedNewspaper.cid) {
				// When the alternate is the selected title itself, it is not listed and the
				// section's count gets a string resource id. Otherwise the alternate comes first
				// and supplies the section title. Example: alternate A, supplements [S1, S1, Sel]
				// gives entries [A, S1].
				section.count = ch.laregione.app.R.string.supplements
			} else {
				section.entries.add(state.alternate)
				val title = state.alternate.title
				section.title = title
				addedKeys.add(state.alternate.cid)
			}
			for (newspaper in state.supplements) {
				if (newspaper.cid != state.mSelectedNewspaper.cid && !addedKeys.contains(newspaper.cid)) {
					section.entries.add(newspaper)
					addedKeys.add(newspaper.cid)
				}
			}
			if (section.entries.isNotEmpty()) {
				state.mSubItems.add(section)
			}
		}
		val issues = state.issues
		if (issues != null && issues.isNotEmpty() && state.newspaperInfo.selectedDate != null) {
			val section = Section2(Section2.SectionType.LATEST_ISSUES)
			section.count = ch.laregione.app.R.string.other_issues
			var i = 0
			while (i < state.issues.size && section.entries.size < maxOtherIssues) {
				val issue = state.issues[i]
				if (issue.date != state.newspaperInfo.selectedDate.date) {
					val newspaper = updateNewspaper(issue)
					section.entries.add(newspaper)
				}
				i++
			}
			if (section.entries.isNotEmpty()) {
				state.mSubItems.add(section)
			}
		}
		mutableViewState.value = viewState.value.copy(
			newspaper = state.mSelectedNewspaper,
			subItems = state.mSubItems
		)
	}

	fun updateNewspaper(issue: IssueDateInfo): Newspaper {
		// Works on a clone, so the selected newspaper keeps its own date and versions while the
		// entry carries the issue's date and versions.
		val clone = state.mSelectedNewspaper.clone() as Newspaper
		clone.latestIssueDate = issue.date
		clone.issueVersion = issue.issueVersion
		clone.expungeVersion = issue.expungeVersion
		return clone
	}

	fun startListeningService() {
		// clear() disposes the previous load but keeps the container usable. OrderTaskRunnable
		// then runs on io, and IssuesLoadedAction runs on the main thread when it completes.
		val pendingDisposables = pendingDisposables
		pendingDisposables.clear()
		val disposable = Completable.fromAction(OrderTaskRunnable(this, 0))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(IssuesLoadedAction(this, 1))
		pendingDisposables.add(disposable)
	}

	/**
	 * The issue's service, when set, overrides the fixed service; with neither set, favorites are
	 * available.
	 */
	fun isFavoriteAvailable(): Boolean {
		val fixedService = state.fixedService
		var isAvailable = if (fixedService != null) !fixedService.isOffline else true
		val info = state.newspaperInfo
		if (info != null) {
			val service = info.service
			if (service != null) {
				isAvailable = !service.isOffline
			}
		}
		return isAvailable
	}

	fun orderAllIssues() {
		// Resets issues, the selected title and the mirovik list before reloading, so nothing from
		// the previous title survives.
		orderSubscription?.dispose()
		state.issues = null
		state.mSelectedNewspaper = null
		state.mirovikList = LinkedList()
		val info = state.newspaperInfo
		val cid = info.cid
		// With an empty cid, an already-complete Completable is stored and nothing is loaded.
		// Otherwise the title is read by cid with an all-filter limited to the fixed service and
		// including supplements. ResultHandler runs on a computation thread, and
		// ReloadCompleteAction runs on the main thread.
		orderSubscription = if (!cid.isNullOrEmpty()) {
			val filter = CatalogFilters.createAllFilter()
			state.fixedService?.let {
				filter.setServices(it)
			}
			filter.skipSupplements = false
			filter.cid = info.cid
			val resultHandler = ResultHandler(0, this, filter)
			newspaperAdapter.getNewspapers(filter)
				.doOnSuccess { resultHandler(it) }
				.subscribeOn(Schedulers.computation())
				.ignoreElement()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(ReloadCompleteAction(this, 0))
		} else {
			Completable.complete().subscribe()
		}
	}

	/**
	 * Requires a service. It clears isPurchasable so updateActions shows the spinner, then
	 * resolves access status and subscriptions together. The runnable is passed to the success
	 * handler.
	 */
	fun updatePurchaseInfo(runnable: Runnable?) {
		val info = state.newspaperInfo
		if (info != null && info.service != null) {
			billingSubscriptionJob?.dispose()
			isPurchasable = null
			updateActions()
			val accessStatusHandler = AccessStatusHandler(this)
			val purchaseStateMapper = PurchaseStateMapper(this, 4)
			// subscribeOn(io) on the zip also moves this blocking callable onto an io thread.
			val accessStatus = Single.fromCallable { accessStatusOf(state.newspaperInfo) }
				.flatMap { accessStatusHandler(it) }
				.flatMap { purchaseStateMapper(it) as Single<IssueAccessStatus> }
			val service = state.newspaperInfo.service
			val subscriptions: Single<List<Subscription>> = subscriptionsRepository.getSubscriptions(service, false)
			val combiner = AccessAndSubscriptionHandler(this)
			val onLoaded = PurchaseInfoLoadedHandler(1, this, runnable)
			val onFailed = PurchaseInfoErrorHandler(this, 2)
			// Access status and the user's subscriptions are needed together to resolve the order action
			billingSubscriptionJob = Single.zip(
				accessStatus,
				subscriptions,
				BiFunction { status, userSubscriptions -> combiner(status, userSubscriptions) }
			)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ onLoaded(it) }, { onFailed(it) })
		}
	}

	/**
	 * Asks the issue's service (XML "get-issues", emulated: it orders nothing) whether the user may read the selected issue: result
	 * 3 means it must be bought, with the products that sell it and its formatted price; the issues
	 * the account may still take for free are its balance. Blocking, so it runs off the main thread.
	 */
	fun accessStatusOf(info: OrderHelper.IssueSelection): IssueAccessStatus {
		val response = issueRepository.fetchIssues(info.cid, info.selectedDate.date, info.isSupplement, info.service, true).blockingGet()
		val metadata = response.metadata
		// Only the exact value "3" means payment is needed; a missing result key counts as no
		// payment.
		val needPayment = metadata["result"] == "3"
		// For example, five trial days give a balance of 5 and mark a balance as available; no
		// cached status gives 0.
		val balance = SubscriptionStatus.getSubscriptionStatus(info.service)?.trialDays ?: 0
		return IssueAccessStatus(
			!needPayment,
			needPayment,
			response.iapProducts ?: ArrayList(),
			balance,
			balance > 0,
			metadata["price-formatted"] ?: ""
		)
	}

	/** The titles the user read lately (offered by the order screen); null until loaded. */
	var recentNewspapers: List<Newspaper>? = null

	/**
	 * Marks the issues the library holds as downloaded (cid + issue date) and shows them as the
	 * recent issues of the order screen.
	 */
	fun loadRecentNewspapers() {
		val issues = issueStore.value.getItemsCopy()
		NewspaperListHandler(this).invoke(issues.map { Newspaper.fromDownloadItem(it) })
	}

	/** The user follows at least one title (the order screen then tells that followed titles come first). */
	fun hasFavorites(): Boolean =
		newspaperAdapter.countNewspapers(com.evsanor.dravino.android.core.catalog.NewspaperFilter(com.evsanor.dravino.android.core.catalog.NewspaperFilter.FilterMode.Favorites)) > 0

	/** Shows the co-branding titles the service's settings gave (state.listener) on the order screen. */
	fun updateMenuForService() {
		mutableViewState.value = viewState.value.copy(notificationTitlesItem = state.listener)
	}

	/** Loads the issue dates of the selected title anew (the answer lands in IssueListHandler). */
	fun loadIssueList() {
		// run() is called directly, so the load executes on the caller's thread, not through the
		// Rx chain startListeningService uses.
		IssuesLoadedAction(this, 1).run()
	}

	/**
	 * Tracks the screen named by source and then opens payment. Offers are shown only when the
	 * purchase info holds its product and purchaseState is known without access granted; every
	 * other case opens payment without offers.
	 */
	fun showIssueOffers(source: String) {
		analyticsTracker.trackScreen(source)
		val purchaseInfo = state.newspaperInfo.purchaseInfo
		val showOffers = if (purchaseInfo != null) {
			if (purchaseInfo.hasProduct(purchaseInfo.productId)) {
				val offers = purchaseState
				!(offers == null || offers.isAccessGranted)
			} else {
				false
			}
		} else {
			false
		}
		sendEffect(NewOrderEffect.OpenPayment(showOffers))
	}

	fun startListeningActivity() {
		val services = serviceReachability.getFilteredServices(false)
		state.services = services
		// With no reachable services, the screen finishes with code 0.
		if (services.isEmpty()) {
			sendEffect(NewOrderEffect.Finish(0))
			return
		}
		// Unpinning both services lets the reload choose among the refreshed services from
		// scratch.
		state.fixedService = null
		state.newspaperInfo.service = null
		sendEffect(NewOrderEffect.ShowSignIn)
		orderAllIssues()
	}

	fun navigateToIssue(issue: IssueDateInfo, isFromCalendar: Boolean) {
		// The issue is selected first, so preview, calendar and sub items all read the new date.
		selectIssue(issue)
		updatePreview()
		updateNewsPaperDate(isFromCalendar)
		updateSources()
		val issues = state.issues
		// The tab index is -1 for an issue not in the loaded list, for example one built from a
		// bare calendar date.
		val index = issues?.indexOf(issue) ?: -1
		analyticsTracker.setTabIndex(index)
	}

	fun updatePreview() {
		val info = state.newspaperInfo
		if (info.selectedDate != null && !TextUtils.isEmpty(info.cid)) {
			val current = state.newspaperInfo
			// The preview also wraps a missing library issue; updatePreview itself does not check
			// for one.
			val preview = IssuePreview(issueStore.value.findByPrefixAndDate(current.cid, current.selectedDate.date))
			mutableViewState.value = viewState.value.copy(previewItem = preview)
		}
	}

	/**
	 * The purchase lookup starts only when a service is known.
	 */
	fun selectIssue(issue: IssueDateInfo) {
		val info = state.newspaperInfo
		info.selectedDate = issue
		if (info.service != null) {
			updatePurchaseInfo(null)
		}
	}

	fun observeFavoriteEvent() {
		userSubscriptionJob?.dispose()
		// Events arrive on whatever thread the bus uses. Only an event whose newspaper equals the
		// selected one copies its favorite flag.
		userSubscriptionJob = EventBus.instance.listen(PublicationEvent::class.java)
			.subscribe({ event ->
				if (event.newspaper == state.mSelectedNewspaper) {
					val selected = state.mSelectedNewspaper
					val newspaper = event.newspaper
					selected.isFavorite = newspaper.isFavorite
					mutableViewState.value = viewState.value.copy(isFavoriteCheck = newspaper.isFavorite)
				}
			}, { error ->
				t80.a_2.a.d(error)
			})
	}

	companion object {
		/**
		 * Called once an issue list is loaded: it rebuilds the sub items and sends ShowLoading. A
		 * pending download request is cleared before the check, so it fires at most once, and the
		 * download starts only when the library has no issue for the selected date.
		 */
		@JvmStatic
		fun onIssuesLoaded(viewModel: IssueViewModel) {
			viewModel.updateSources()
			viewModel.sendEffect(NewOrderEffect.ShowLoading)
			val state = viewModel.state
			if (state.isDownloadRequested) {
				state.isDownloadRequested = false
				val info = state.newspaperInfo
				val selectedDate = info.selectedDate
				if (selectedDate != null && selectedDate.date != null &&
					viewModel.issueStore.value.findByPrefixAndDate(info.cid, info.selectedDate.date) == null
				) {
					viewModel.sendEffect(NewOrderEffect.OnStartDownload(forceDownload = false))
				}
			}
		}

		/**
		 * Wraps every newspaper in list order as a publication item, passing the email flag
		 * through and a fixed set of other flags.
		 */
		@JvmStatic
		fun buildPreviewData(newspapers: List<Newspaper>, email: Boolean): ArrayList<HubItemView<*>> {
			return newspapers.mapTo(ArrayList<HubItemView<*>>(newspapers.size)) { newspaper ->
				HubItemView.Publication(
					HubItem.Newspaper(newspaper, email, true, true, false)
				)
			}
		}
	}
}
