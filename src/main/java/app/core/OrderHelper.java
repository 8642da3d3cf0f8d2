/*
 * Runs the ordering of one newspaper issue from the activity. setIssue fills the helper's
 * IssueState with issue name, date and service, and pickService chooses a service and subscription
 * state for a title from its catalog rows. loadIssue and loadIssueAsync build an Rx Single that
 * works on the IO scheduler and hands its outcome, on the main thread, to IssueResponseConsumer or
 * IssueErrorConsumer. handleResponse maps a server response's metadata codes to the next step: the
 * payment or issue fragment, a sign-in, purchase or status dialog, an error alert, or the one-shot
 * dismiss callback. The inProgress flag blocks a second load and gates the closing error alert.
 */
package app.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.CustomProfileTracker;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;
import com.evsanor.dravino.android.core.analytics.customprofiles.LogErrorReference;
import com.evsanor.dravino.android.core.analytics.customprofiles.ProfileResultHandler;
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.DraviNoApp;
import app.alerts.ClickHandler;
import app.analytics.CompositeAnalyticsTracker;

import app.api.NdRequest;
import app.api.SubscriptionStatus;
import app.billing.IapData;
import app.books2.ClientConfig;
import app.books2.ServiceSubscriptions;
import app.cache.EventBus;
import app.catalog4.DialogClickListener;
import app.settings.DismissClickListener;
import app.config.AppConfig;
import app.db.tables.CatalogDbBase;
import app.db.tables.NewspaperDao;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import app.errors.IssueErrorConsumer;
import app.oauth.ServiceProvider;
import app.hotspot.HotspotManager;
import injection.Provider;
import app.issues.OrderRequestFunction;
import app.navigation.Router;
import app.prefs.CallbackDispatcher;
import app.purchase.PurchaseBuilder;
import app.results.IssueResponseConsumer;
import app.results.IssueResponseFunction;
import app.signup.SignUpClickListener;
import app.tasks.IssueRequestCallable;
import app.bridge.ChooserHolder;
import app.util.ResponseMapper;
import accounts.ActionDialogListener;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import functions.ObservableDefaults;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import observers.DisposableSlot;
import observers.ResultSubscriber;
import progress.ProgressTransformer;
import io.reactivex.Single;
import schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class OrderHelper {
	public final Activity activity;
	public final NewspaperDao serviceRepository;
	/**
	 * handleResponse checks its current status: an external purchase id starts a sign-in only
	 * while that status is not active.
	 */
	public final HotspotManager userSession;
	public final AppConfig appConfig;
	public final MyLibraryCatalog issueRepository;
	/**
	 * openIssueFragment passes the fragment arguments to it, together with the parent router
	 * fragment found from the activity.
	 */
	public final Router fragmentHost;
	public final AppDialogs navigator;
	public final CompositeAnalyticsTracker accountProvider;
	/**
	 * Resolved with get() each time a default-result response is tracked, not once at
	 * construction.
	 */
	public final Provider<CustomProfileTracker> profileProvider;
	/**
	 * handleResponse takes the "library" entry of its "manageAccount" external systems and casts
	 * it to ServiceProvider, so any other type there ends in a ClassCastException.
	 */
	public final ClientConfig libraryRegistry;
	public final ServiceSubscriptions threadScheduler;

	/**
	 * Created once in the constructor and never replaced; setIssue writes into it, and
	 * handleResponse, the dialogs and the getters read it.
	 */
	public final IssueState state;

	/**
	 * This field and the three after it are copied into the fragment arguments by
	 * openIssueFragment; showSingleIssueAsLatest also sends eligible default results straight to
	 * that fragment.
	 */
	public boolean processAfterSignIn;
	public boolean showSingleIssueAsLatest;
	public NewspaperInfo newspaperInfo;
	public boolean isLong;
	/**
	 * Set by loadIssue before the request starts and cleared by most failure and dialog paths in
	 * handleResponse; while it stays true, loadIssue returns at once and no closing error alert is
	 * shown.
	 */
	public boolean inProgress;
	/**
	 * Holds the load, sign-in and event bus subscriptions this helper starts, so disposing it
	 * cancels them together.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Called at most once per assignment, since notifyDismiss clears it after the call.
	 */
	public DismissCallback dismissCallback;
	public boolean isDialogShown;
	/**
	 * These three purchase flags only feed the payment flag that openIssueFragment computes; if
	 * any one of them is true, that flag is off.
	 */
	public boolean hasOtherPurchase;
	public boolean hasSubscriptionPurchase;
	public boolean hasPendingPurchase;
	public IapData dialogController;
	public IssueResponseListener responseListener;
	public OrderMarker pendingCallback;

	public OrderHelper(Activity activity,
	                   NewspaperDao serviceRepository,
	                   HotspotManager userSession,
	                   AppConfig appConfig,
	                   MyLibraryCatalog issueRepository,
	                   Router fragmentHost,
	                   AppDialogs navigator,
	                   CompositeAnalyticsTracker accountProvider,
	                   Provider<CustomProfileTracker> profileProvider,
	                   ClientConfig libraryRegistry,
	                   ServiceSubscriptions threadScheduler) {
		this.activity = activity;
		this.serviceRepository = serviceRepository;
		this.userSession = userSession;
		this.appConfig = appConfig;
		this.issueRepository = issueRepository;
		this.fragmentHost = fragmentHost;
		this.navigator = navigator;
		this.accountProvider = accountProvider;
		this.profileProvider = profileProvider;
		this.libraryRegistry = libraryRegistry;
		this.threadScheduler = threadScheduler;
		// Each helper gets its own empty state, and nothing is filled until setIssue or a caller
		// writes into it.
		this.state = new IssueState();
	}

	/**
	 * The payload type that openIssueFragment listens for on the event bus; it pairs a service
	 * with an issue name, and each event goes to ChooserHolder.
	 */
	public static final class IssueKey {
		public final String name;
		public final Service service;

		public IssueKey(Service currentService, String currentIssueName) {
			this.name = currentIssueName;
			this.service = currentService;
		}
	}

	/** The title catalog the order form looks its publications up in. */
	public NewspaperDao getCatalog() {
		return DraviNoApp.getExistingInstance().getNewspaperDao();
	}

	/**
	 * pickService for the order form's selection: fills suitableServices and sets the service the
	 * issue is ordered from and its subscription state; a service the selection already has is kept.
	 */
	public static void updateIssueState(Publication epaper, Service service, AbstractList<Service> suitableServices,
	                                    IssueSelection info) {
		// Works on a temporary IssueState copied from the selection and copies back only service
		// and serviceState, so the selection's cid, date and purchase info stay as they were.
		IssueState issueState = new IssueState();
		issueState.issueName = info.cid;
		issueState.issueDate = info.selectedDate;
		issueState.service = info.service;
		issueState.serviceState = info.serviceState;
		issueState.purchaseInfo = info.purchaseInfo;
		pickService(epaper, service, suitableServices, issueState);
		info.service = issueState.service;
		info.serviceState = issueState.serviceState;
	}


	public static void pickService(Publication epaper, Service service, AbstractList<Service> suitableServices,
	                               IssueState issueState) {
		NewspaperDao newspaperDao = DraviNoApp.getExistingInstance().getNewspaperDao();

		// Services that carry this title, looked up by catalog id
		String cid = epaper.cid;
		LinkedList<Service> services = new LinkedList<>();
		SQLiteDatabase database = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
		Cursor cursor = CatalogDbBase.query(database, "newspapers", null, "cid=?", new String[]{String.valueOf(cid)}, null);
		if (cursor != null) {
			try {
				// Each row with this cid names one service_id, which is resolved through the DAO's
				// in-memory service cache; ids the cache lacks are dropped, so three rows with
				// cached ids yield three services.
				int columnIndex = cursor.getColumnIndex("service_id");
				while (cursor.moveToNext()) {
					Service catalogService = newspaperDao.serviceCache.get(cursor.getLong(columnIndex));
					if (catalogService != null) {
						services.add(catalogService);
					}
				}
			} finally {
				// Closed in finally, so a failure while reading rows still releases the cursor.
				cursor.close();
			}
		}

		// If no cached services exist for the title, nothing is chosen, and both suitableServices
		// and issueState keep what they held.
		if(!services.isEmpty()) {
			// If current service has subscription to this title, use it
			for(Service innerService : services) {
				// The caller's service qualifies only when it is reachable, enabled and has a
				// subscription state, read from the service or else fetched through
				// SubscriptionStatus; it is then also added to suitableServices.
				if(innerService == service &&
						DraviNoApp.getExistingInstance().getServiceReachability().containsService(innerService) &&
						innerService.enabled) {

					SubscriptionState subsState = innerService.subscription;
					if(subsState == null) {
						subsState = SubscriptionStatus.getSubscriptionStatus(innerService);
					}

					if(subsState != null) {
						suitableServices.add(innerService);
						issueState.service = innerService;
						issueState.serviceState = subsState;
						break;
					}
				}
			}

			// A service already set in issueState, whether by this pass or copied in by
			// updateIssueState, skips the whole fallback.
			if(issueState.service == null) {
				SharedPreferences prefs = DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs();
				// The remembered choice is stored per issue name under Order-PreferService- plus
				// that name; the default of -1, or any id of zero or below, means there is none.
				long preferService = prefs.getLong("Order-PreferService-" + issueState.issueName, -1);

				Service a1Service = null;
				Service trialService = null;

				// Every reachable, enabled service with a subscription state is added to
				// suitableServices and sorted into one slot. Example with minTrialDays 7: A with 3
				// trial days, B with 14 and C with pressDisplay set give B as the pick, A as
				// trialService and C as a1Service, unless the remembered id names one of them,
				// which then wins.
				for(Service innerService : services){
					if(DraviNoApp.getExistingInstance().getServiceReachability().containsService(innerService) &&
							innerService.enabled) {

						SubscriptionState subsState = innerService.subscription;
						if(subsState == null) {
							subsState = SubscriptionStatus.getSubscriptionStatus(innerService);
						}

						if(subsState != null) {
							suitableServices.add(innerService);

							// Select from preferred
							if(preferService > 0 && preferService == innerService.id) {
								issueState.service = innerService;
								issueState.serviceState = subsState;
							} else {

								// Select a1 service if it is on the list
								if(innerService.pressDisplay) {
									a1Service = innerService;
								} else if (subsState.trialDays >= DraviNoApp.getExistingInstance().getAppConfiguration().catalogSettings.minTrialDays && issueState.service == null) {
									issueState.service = innerService;
									issueState.serviceState = subsState;
								} else {
									trialService = innerService;
								}
							}
						}
					}
				}

				// With no pick yet, the order is: the a1 candidate when the hotspot controller's
				// status is active or its own subscription has at least minTrialDays trial days,
				// then trialService, then the first entry of suitableServices. Example with
				// minTrialDays 7 and an inactive status: a pressDisplay service with 0 trial days
				// and another service with 3 give the second one.
				if(issueState.service == null) {

					if(a1Service != null &&
							(DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus().isActive() ||
									a1Service.subscription.trialDays >= DraviNoApp.getExistingInstance().getAppConfiguration().catalogSettings.minTrialDays)) {
						issueState.service = a1Service;
						issueState.serviceState = a1Service.subscription;
						return;
					}

					if(trialService != null) {
						issueState.service = trialService;
						issueState.serviceState = trialService.subscription;
						return;
					}

					// Reached only when every service added in this pass was a pressDisplay one
					// that failed the a1 test; the first list entry is then taken anyway.
					if(suitableServices.size() > 0) {
						issueState.service = suitableServices.get(0);
						issueState.serviceState = suitableServices.get(0).subscription;
					}
				}
			}
		}
	}

	/**
	 * One-shot: the callback is cleared after it runs, so a second call does nothing until a new
	 * callback is set.
	 */
	public final void notifyDismiss(boolean result) {
		if (this.dismissCallback != null) {
			this.dismissCallback.onDismiss(result);
			this.dismissCallback = null;
		}
	}

	public final void loadIssue() {
		// Returns at once while a load is running or the activity is finishing; the flag is set
		// before the chain is built, so a repeated call cannot start a second request.
		if (inProgress || activity.isFinishing())
			return;

		inProgress = true;

		FetchSupplier supplier = new FetchSupplier(this, 0);
		// FetchSupplier and OrderRequestFunction run with this helper and ResponseMapper is
		// applied after them; the chain is subscribed on the IO scheduler, wrapped by
		// ProgressTransformer with the opening text and observed on the main thread, so the
		// consumers may touch views.
		e10.m_2 request = new e10.m_2<>(new e10.p_2<>(supplier), new OrderRequestFunction(this, 20));

		Single single = new e10.r_2<>(request, new ResponseMapper(this, 20))
				.subscribeOn(Schedulers.IO)
				.compose(new ProgressTransformer<>(activity, R.string.dlg_opening))
				.observeOn(AndroidSchedulers.mainThread());
		ResultSubscriber observer = new ResultSubscriber<>(new IssueResponseConsumer(this, 21), new IssueErrorConsumer(this, 17));
		single.subscribe(observer);
		// The subscriber is itself the disposable, so clearing disposables cancels a load still in
		// flight.
		disposables.add(observer);
	}

	public final boolean isSubscriptionRequired() {
		// Read from the build parameters on every call; several handleResponse branches use it to
		// send the user to the issue fragment instead of a dialog.
		return appConfig.oemBuildParams.subscriptionRequired;
	}

	/** The account the order runs under: the picked service and its subscription state (TaskCallbackAdapter kind 19). */
	public final IssueState getAccount() { return state; }

	/** The app settings the order reads (TaskCallbackAdapter kind 19). */
	public final AppConfig getSettings() { return appConfig; }

	public final AppConfig getConfig() { return appConfig; }

	/** Goes on with the order once the account allows it: the issue is requested, as the server-error retry does. */
	public final void proceed() { loadIssue(); }

	/**
	 * Either argument may be null; with no response or metadata, the error text comes from
	 * rethrown when it is present. Branches that return leave the next step to a dialog or
	 * fragment, while branches that break fall through to the closing error alert, which only
	 * appears once inProgress has been cleared.
	 */
	public final void handleResponse(GetIssuesResponse response, ResponseException rethrown) {
		HashMap<String, String> metadata = response == null ? null : response.metadata;

		Service service = state.service;
		// Default alert text; the access-result codes below replace it with a more specific
		// string.
		String error = activity.getString(R.string.error_ordering_issue);

		boolean showNotification = false;

		if (metadata != null) {
			String result = metadata.get("result");
			if (result != null) {
				switch (result) {
					// Result 3: when subscriptions are required, the fragment opens at once and
					// inProgress is left set. With a price, the user gets the fragment when
					// accounts can be added and are required, or else the authorization dialog.
					// Otherwise the generic error alert follows.
					case "3":
						if(isSubscriptionRequired()){
							openIssueFragment(response, false);
							return;
						}
						if(metadata.get("price") != null) {
							inProgress = false;
							if(appConfig.sdkModeOptions.allowAddAccount && appConfig.featureFlags.requireAccount) {
								openIssueFragment(response, false);
							} else {
								showAuthorizationDialog(response);
							}
							return;
						}
						inProgress = false;
						break;
					case "6":
					case "7":
						// Results 6 and 7 on a device account go straight to the authorization
						// dialog, before the access result is read.
						if (state.service.isDeviceAccount()) {
							showAuthorizationDialog(response);
							return;
						}
						// request-access-result refines the failure; when it is missing, the
						// generic error is shown, unless subscriptions are required and the
						// description is SubscriptionNotValid.
						String accessResult = metadata.get("request-access-result");
						if (accessResult == null) {
							Logger.Channel logger = Logger.channel;
							logger.tag("OrderHelper");
							logger.error("Unable to get request-access-result for " + state.issueName + " " + state.issueDate);
							inProgress = false;
							String description = metadata.get("result-description");
							if (isSubscriptionRequired() && description != null && description.equals("SubscriptionNotValid")) {
								openIssueFragment(response, false);
								return;
							}
						} else if (accessResult.equals("102")) {
							error = activity.getString(R.string.error_request_access_result_102);
							inProgress = false;
						} else {
							// 202 opens the fragment only when subscriptions are required;
							// otherwise it falls to the logged branch below and shows the generic
							// text.
							if (accessResult.equals("202") && isSubscriptionRequired()) {
								openIssueFragment(response, false);
								return;
							}
							// 103 with a price asks the user to confirm buying the archived issue;
							// without a price, only the generic alert follows.
							if (accessResult.equals("103")) {
								if (metadata.get("price") != null) {
									String priceFormatted = metadata.get("price-formatted");
									String price = metadata.get("price");
									// When only the raw price is sent, it is shown with two
									// decimals in the default locale, so 4.5 becomes 4.50 where
									// the decimal mark is a point; text that Float.parseFloat
									// cannot read throws NumberFormatException out of this method.
									if(priceFormatted == null && price != null) {
										Float priceValue = Float.parseFloat(price);
										priceFormatted = String.format(Locale.getDefault(), "%.2f", priceValue);
									}
									showPurchaseConfirm(activity.getString(R.string.dlg_confirm_archived_issue_purchase, priceFormatted), response);
									return;
								}
								inProgress = false;
							} else {
								Logger.Channel logger = Logger.channel;
								logger.tag("OrderHelper");
								logger.error("Request-access-result " + accessResult + " when retrieving " + state.issueName + " " + state.issueDate);
								inProgress = false;
								// result-full-description replaces the generic text first, and a
								// known code in the switch then overrides it again, so 401 always
								// shows its own string.
								if (metadata.containsKey("result-full-description")) {
									error = metadata.get("result-full-description");
								}
								switch (accessResult) {
									case "203":
										error = activity.getString(R.string.dlg_inactive_subscription);
										break;
									case "401":
										error = activity.getString(R.string.error_request_access_result_401);
										break;
									case "410":
										error = activity.getString(R.string.error_request_access_result_410);
										break;
									case "411":
										error = activity.getString(R.string.error_request_access_result_411);
										break;
									case "420":
										error = activity.getString(R.string.error_request_access_result_420);
										break;
									case "450":
										error = activity.getString(R.string.error_request_access_result_450);
										break;
									case "451":
										error = activity.getString(R.string.error_request_access_result_451);
										break;
									default:
										break;
								}
							}
						}
						break;
					// Result 10 always returns, so it never reaches the closing error alert; its
					// only direct clearing of inProgress is on the branch that opens the fragment
					// with a source name.
					case "10":
						if (!TextUtils.isEmpty(metadata.get("external-service-response"))) {

							// A message from the external service is shown as it is, in a status
							// dialog whose OK listener gets the response.
							AlertDialog.Builder statusBuilder = new AlertDialog.Builder(activity)
									.setTitle(activity.getString(R.string.account_status))
									.setMessage(metadata.get("external-service-response"))
									.setPositiveButton(R.string.btn_ok, new OkClickListener(0, this, response));

							statusBuilder.show();

						} else if (service != null &&
								service.subscription != null &&
								!service.isDeviceAccount() && !service.subscription.isSubscribed()) {

							// Reached for a non-device service whose subscription reports not
							// subscribed. When app mode is allowed, the user gets the fragment, an
							// inactive-subscription notice or a price confirmation, depending on
							// what the server sent.
							if(appConfig.appMode.allowed) {

								if (isSubscriptionRequired()){
									openIssueFragment(response, false);
								}else{
									String priceFormatted = metadata.get("price-formatted");
									if (priceFormatted == null) {

										AlertDialog.Builder statusBuilder = new AlertDialog.Builder(activity)
												.setTitle(activity.getString(R.string.account_status))
												.setMessage(activity.getString(R.string.dlg_inactive_subscription))
												.setPositiveButton(activity.getString(R.string.btn_ok),
														new ClickHandler(this, 1));

										statusBuilder.show();

									} else {
										String confirmMessage = activity.getString(
												R.string.dlg_confirm_issue_purchase,
												priceFormatted);
										showPurchaseConfirm(confirmMessage, response);
									}
								}

							} else {

								// When app mode is not allowed, a subscription-behaviour name
								// starts the purchase builder for the current service, with no
								// listener set.
								if(!TextUtils.isEmpty(metadata.get("subscription-behaviour"))) {
									String name = metadata.get("subscription-behaviour");
									DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();
									Service serviceToOrder = state.service;

									PurchaseBuilder builder = new PurchaseBuilder(activity, null, serviceToOrder);

									builder.listener = null;
									builder.show(name);
								} else {
									// An external purchase id leads to a sign-in through the
									// manageAccount library provider while the session status is
									// inactive; the callback gets that provider's id, and the
									// returned disposable is tracked when it is not null.
									if (state.purchaseInfo != null
									&& !TextUtils.isEmpty(state.purchaseInfo.externalId)
									&& !userSession.getCurrentStatus().isActive()) {
										SubscriptionStatus.ExternalProvider purchaseInfo = state.purchaseInfo;

										ServiceProvider purchAuthProvider = (ServiceProvider) libraryRegistry.externalSystems("manageAccount").get("library");
										String providerId = purchAuthProvider.getId();
										Service currentService = CallbackDispatcher.currentService();
										String externalId = purchaseInfo.externalId;
										AuthorizationCallback authCallback = new AuthorizationCallback(this, providerId);
										Disposable authDisposable = purchAuthProvider.signIn(activity, currentService, true, externalId, authCallback);
										if (authDisposable != null) {
											disposables.add(authDisposable);
										}
									} else {
										// Otherwise the fragment opens with the account's user
										// name as the source name, or an empty string when no
										// subscription state is known.
										SubscriptionState serviceState = state.serviceState;
										response.sourceName = serviceState != null ? serviceState.userName : "";

										inProgress = false;
										openIssueFragment(response, false);
									}

								}


							}
						} else if (response.iapProducts.isEmpty()) {
							showAuthorizationDialog(response);
						} else {
							openIssueFragment(response, false);
						}
						return;
					default:
						// Any other result, 0 included. With showSingleIssueAsLatest set on a
						// non-device account, allowed app mode and required subscriptions, the
						// fragment opens and forbids single-issue purchase only when the result is
						// 0.
						if(showSingleIssueAsLatest && service != null && !service.isDeviceAccount() &&
								appConfig.appMode.allowed && isSubscriptionRequired()){
							openIssueFragment(response, result.equals("0"));
							return;
						}

						IssueState issueState = state;
						if (issueState.issueDate != null) {
							// The profile key is the issue name followed by the issue date as
							// eight digits in yyyyMMdd form, formatted with Locale.US.
							String zero = issueState.issueName + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueState.issueDate.date);
							CustomProfileTracker profilesManager = this.profileProvider.get();
							app.layout4.Issue trackedIssue = new app.layout4.Issue(zero, "");
							// Tracker results go to ProfileResultHandler for this issue, and
							// errors go to the logger channel's e method.
							profilesManager.getIssueProfileTrackers(trackedIssue).subscribe(new DisposableSlot<>(
									new ConsumerAdapter(0, new ProfileResultHandler(trackedIssue, 0)),
									new ConsumerAdapter(0, new LogErrorReference(1, Logger.channel, Logger.Channel.class, "e", "e(Ljava/lang/Throwable;)V", 0)),
									ObservableDefaults.emptyAction));
						}

						String message = "";

						NdRequest.Command command = null;
						List<NdRequest.Command> commands = NdRequest.pendingCommands;
						// The list is shared and guarded by its own monitor, so each read or
						// change below locks it.
						synchronized (commands) {
							for (NdRequest.Command c : commands) {
								if (c.type.equals(NdRequest.Command.CommandType.Alert)) {
									command = c;
									break;
								}
							}
						}

						if (command != null) {
							List<NdRequest.Command> localCommands = NdRequest.pendingCommands;
							List<NdRequest.Command> commandsCopy;
							synchronized (localCommands) {
								// Iterating a copy lets the loop remove the alert from the shared
								// list without a ConcurrentModificationException, and without
								// holding the lock for the whole loop.
								commandsCopy = new ArrayList<>(localCommands);
							}

							for (NdRequest.Command c : commandsCopy) {
								if (NdRequest.Command.CommandType.Alert.equals(c.type)) {
									// Only the first alert is consumed and removed, even when the
									// activity is finishing, but its text is kept only for a live
									// activity.
									if (!activity.isFinishing()) {
										message = c.data;
									}

									List<NdRequest.Command> localCmds = NdRequest.pendingCommands;
									synchronized (localCmds) {
										localCmds.remove(c);
									}

									showNotification = true;
									break;
								}
							}
						}

						Issue issue = null;
						IssueDateInfo issueDate = this.state.issueDate;
						if (issueDate != null) {
							issue = this.issueRepository.findByPrefixAndDate(this.state.issueName, issueDate.date);
						}

						// An expired library issue on an online service gets the
						// limited-publication text with its expiry date, separated from any alert
						// text by a blank line.
						if (issue != null && issue.expiredFlag() && !this.state.service.getOffline() && DraviNoApp.getExistingInstance().getAppConfiguration().settingsOption.showLimitedMessage) {
							showNotification = true;
							SimpleDateFormat expDateFormat = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);
							if (message != null && !message.isEmpty()) {
								message = message.concat("\n\n");
							}

							message = new StringBuilder(message)
									.append(String.format(this.activity.getString(R.string.limited_publications_dialog_message), expDateFormat.format(issue.getIssueDate())))
									.toString();
						}

						// The info dialog is built only when there is text; its OK button reports
						// true through notifyDismiss, whose one-shot clearing keeps a later call
						// from repeating it.
						if (showNotification && message != null && !message.isEmpty()) {
							AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this.activity, R.style.Theme_Dravino_Info_Dialog_Alert)
									.setMessage(message)
									.setCancelable(true)
									.setOnDismissListener(new RadioViewModel(this, 0))
									.setPositiveButton(this.activity.getString(R.string.btn_ok), (dialog, which) -> OrderHelper.this.notifyDismiss(true));
							dlgBuilder.show();
						}

						// If no dialog is shown, nothing else calls notifyDismiss
						if (!showNotification) {
							notifyDismiss(true);
						}
						// inProgress is still true here, so the closing error alert below is
						// skipped.
						break;
				}

			} else {
				// A response whose metadata has no result code is logged and treated as a plain
				// failure.
				Logger.Channel logger = Logger.channel;
				logger.tag("OrderHelper");
				logger.error("Unable to retrieve issue " + state.issueName + " " + state.issueDate);
				inProgress = false;
			}
		} else {

			// With no metadata at all, the exception's message replaces the generic text; without
			// an exception, the failure is only logged.
			if (rethrown != null) {
				error = rethrown.errorMessage;
			}else{
				Logger.Channel logger = Logger.channel;
				logger.tag("OrderHelper");
				logger.error("Unable to retrieve issue " + state.issueName + " " + state.issueDate);
			}
			inProgress = false;

		}

		// Reached by every branch that breaks; a finishing activity gets no alert.
		if (!inProgress && !this.activity.isFinishing()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this.activity)
					.setTitle(this.activity.getString(R.string.error_dialog_title))
					.setMessage(error)
					.setPositiveButton(this.activity.getString(R.string.btn_ok), new DismissClickListener(this, 4));
			alert.show();
		}
	}

	/**
	 * Unlike loadIssue, this neither checks nor sets inProgress, and it observes on the main
	 * thread before ProgressTransformer is applied; the result goes to the same consumers.
	 */
	public final void loadIssueAsync() {
		IssueRequestCallable callable = new IssueRequestCallable(this, 2);
		Single observable = new e10.k_2<>(new e10.p_2<>(callable), new IssueResponseFunction(this, 21))
		                                                              .subscribeOn(Schedulers.IO)
		                                                              .observeOn(AndroidSchedulers.mainThread())
		                                                              .compose(new ProgressTransformer<>(activity, R.string.dlg_opening));
		ResultSubscriber result = new ResultSubscriber<>(new IssueResponseConsumer(this, 21), new IssueErrorConsumer(this, 17));

		observable.subscribe(result);

		disposables.add(result);
	}

	public final void setIssue(Service service, String issueName) {
		// The name holds four characters of title name and then eight digits parsed as yyyyMMdd,
		// so anything after the twelfth character is ignored, and a shorter string throws
		// StringIndexOutOfBoundsException.
		String s = issueName.substring(0, 4);
		Date issueDate = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
			issueDate = dateFormat.parse(issueName.substring(4, 12));
		} catch (ParseException e) {
			Logger.logError(e);
			// A date that does not parse is logged and reported as IllegalArgumentException, and
			// the state is then left unchanged.
			throw new IllegalArgumentException("Invalid issue format");
		}

		this.state.issueName = s;
		this.state.issueDate = new IssueDateInfo(issueDate);
		// serviceState and purchaseInfo are not touched here, so values from an earlier issue stay
		// until they are replaced.
		this.state.service = service;
	}

	public final void showAuthorizationDialog(final GetIssuesResponse response) {
		if (this.activity != null && !activity.isFinishing()) {
			// Without allowed app mode, or when an account and a subscription are required but the
			// build lists no subscriptions, the order stops; when accounts can be added, the
			// fragment replaces the dialog.
			if (!appConfig.appMode.allowed ||
					(appConfig.featureFlags.requireAccount &&
							isSubscriptionRequired() &&
							appConfig.oemBuildParams.subscriptions.isEmpty())) {
				inProgress = false;

				if(this.appConfig.sdkModeOptions.allowAddAccount){
					openIssueFragment(response, false);
					return;
				}
			}

			// One flag, starting false, shared by the dismiss listener and the button listeners of
			// this dialog.
			ValueHolder<Boolean> isListenerInvoked = new ValueHolder<>(false);

			String appName = this.activity.getString(R.string.smart_edition_name);
			// When the configured app name string is empty, the service's name is used in the
			// text.
			if (appName.isEmpty() && this.state.service != null) {
				appName = this.state.service.getName();
			}

			// Html.fromHtml renders the formatted markup in the message.
			AlertDialog.Builder authDialog = new AlertDialog.Builder(this.activity)
					.setTitle(this.activity.getString(R.string.account_status))
					.setMessage(Html.fromHtml(this.activity.getString(R.string.authorization_text, appName)))
					.setCancelable(true)
					.setOnDismissListener(new AuthorizationDismissListener(this, isListenerInvoked));

			// When accounts can be added, the dialog offers sign-in, plus sign-up only while
			// signUpAvailable is false. Otherwise it offers an install button with cancel, or
			// cancel alone when that suggestion is disabled.
			if(this.appConfig.sdkModeOptions.allowAddAccount) {
				authDialog.setPositiveButton(R.string.sing_in, new SignInClickListener(this, isListenerInvoked, response));
				if(!this.appConfig.featureFlags.signUpAvailable) {
					authDialog.setNegativeButton(R.string.sign_up, new SignUpClickListener(this, isListenerInvoked, response, 1));
				}
			} else if (!this.appConfig.sdkModeOptions.disableSuggestInstallDraviNo) {
				authDialog.setPositiveButton(R.string.install_fullversion, new ActionDialogListener(this, 4))
				          .setNegativeButton(R.string.btn_cancel, new DialogCancelListener(this, isListenerInvoked));
			} else {
				authDialog.setNegativeButton(R.string.btn_cancel, new DialogClickListener(this, isListenerInvoked));
			}

			if (!activity.isFinishing()) {
				authDialog.show();
			}
		}
	}

	public final void showPurchaseConfirm(String message, final GetIssuesResponse response){
		// Only a non-device account can buy; a missing or device account gets the authorization
		// dialog instead.
		if (state.service != null  && !state.service.isDeviceAccount()){
			final ValueHolder<Boolean> isListenerInvoked = new ValueHolder<>(false);

			// A finishing activity shows nothing and no other step is taken, so inProgress keeps
			// its value.
			if (!activity.isFinishing()) {
				// Not cancelable, so the dialog ends only through confirm or cancel, and both
				// share the same flag.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.confirmation))
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(activity.getString(R.string.btn_confirm), new ActionClickListener(this,isListenerInvoked))
						.setNegativeButton(activity.getString(R.string.btn_cancel), new app.core.DismissClickListener(this,isListenerInvoked));

				builder.show();
			}
		}else{
			showAuthorizationDialog(response);
		}
	}

	public final void openIssueFragment(GetIssuesResponse response, Boolean notAllowBuyingSingleIssue){

		// Each call adds a new event bus subscription for IssueKey events, delivered on the main
		// thread to ChooserHolder and kept until disposables is cleared.
		Disposable s = EventBus.INSTANCE.observe(IssueKey.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ChooserHolder(
				this,
				18));

		disposables.add(s);

		Bundle args = new Bundle();
		args.putParcelable("get_issues_result", response);
		args.putBoolean("is_long", isLong);
		args.putParcelable("newspaper_info", newspaperInfo);
		args.putBoolean("process_after_sign_in", processAfterSignIn);
		args.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest);
		args.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue);
		// This payment flag is true only when no other, pending or subscription purchase is
		// flagged and app mode is not allowed.
		args.putBoolean("PaymentViewModelPrileLorKey", !hasOtherPurchase
				&& !hasPendingPurchase
				&& !hasSubscriptionPurchase
				&& !appConfig.appMode.allowed);

		RouterFragment fragment = Router.RouterResolver.INSTANCE.findParentRouterFragment(this.activity);
		this.fragmentHost.openSettingsOrPayment(fragment, args);
	}

	/**
	 * Mutable state of the issue being ordered; setIssue and pickService fill it, and
	 * handleResponse and the dialogs read it.
	 */
	public static final class IssueState {
		/**
		 * Four characters long when set by setIssue.
		 */
		public String issueName;
		public IssueDateInfo issueDate;
		public Service service;
		public SubscriptionState serviceState;
		public SubscriptionStatus.ExternalProvider purchaseInfo;
		public boolean isIssueOpened;
		public boolean isPurchased;
		public boolean isIssueRequested;
		/** The title's auto delivery is on (the order screen's subscribe switch; a failed update sets it back). */
		public boolean retryEnabled;
		/** The title's supplements are delivered with it (auto delivery). */
		public boolean publicationMode;
		/** The date picked on the calendar screen. */
		public IssueDateInfo selectedInfo;

		/** The subscription state of the account the order runs under (TaskCallbackAdapter kind 19). */
		public SubscriptionState getSubscription() { return serviceState; }
	}

	/**
	 * The issue the order form is about to order: the title id, the chosen issue date and service,
	 * the order switches (include supplements, auto delivery) and what the service tells about the
	 * user's access to it.
	 */
	public static final class IssueSelection {
		public String cid = "";
		public IssueDateInfo selectedDate;
		public Service service;
		/** Supplements are ordered (and delivered) with the issue. */
		public boolean isSupplement;
		/** Auto delivery of this title is on. */
		public boolean isSubscribed;
		public SubscriptionStatus.ExternalProvider purchaseInfo;
		/** The subscription state of the service's account, once known. */
		public SubscriptionState serviceState;
		/** The library already holds an issue of the title from this service. */
		public boolean isIssueOpened;
		/** The library holds every supplement of the title from this service. */
		public boolean isIssueRequested;
	}

	/**
	 * Stored in dismissCallback and called at most once by notifyDismiss; this class's own calls
	 * pass true.
	 */
	public interface DismissCallback {
		void onDismiss(boolean isIssueOpened);
	}

	public interface IssueResponseListener {
		void onIssueLoaded(GetIssuesResponse response);
		void onIssueFailed(GetIssuesResponse response);
	}

	public interface OrderMarker {
	}
}
