/*
 * Builds one snapshot of the app's build-time configuration. The constructor reads boolean,
 * integer and string resources through the given Context, parses them and groups the results into
 * nested option objects, which other code reads as fields. The groups are assigned in a fixed
 * order because later ones derive values from earlier ones: the app mode gates the feature flags,
 * the feature flags feed the OEM build parameters, and those decide the onboarding and news-feed
 * choices. Many smaller groups start at their defaults and are only changed afterwards on the
 * shared instance, while a few getters build a fresh object from the current fields on every read.
 * Construction also fills the global device, OS, application and session descriptors of
 * ReadingStatistics.
 */
package app.config

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.catalog2.Language
import app.util.displayDensity
import app.util.getRealScreenSize
import app.util.isSdkAtLeastThree
import app.util.screenSizeCategory
import app.util.toIntOrDefault
import logging.Logger
import app.stats.ReadingStatistics
import ch.laregione.app.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.JsonObject
import java.util.Locale
import java.util.UUID

/**
 * Application configuration class. During construction, application reads all
 * {@code Strings} settings from their resources and presents it as properties
 * of instances of sub-classes of this class.
 */
class AppConfig {
	/**
	 * Run-time modes of the build. The constructor passes the first five values by position and
	 * the two splash values by name. Every other field keeps its default there, and the var ones
	 * can be changed later on the instance the configuration holds.
	 */
	data class AppMode(
		@JvmField val isSmartEdition: Boolean,
		@JvmField val isInstantApp: Boolean,
		@JvmField val isOfflineMode: Boolean,
		@JvmField var isSdkMode: Boolean,
		@JvmField val isSdkSimplifiedMode: Boolean,
		@JvmField var allowed: Boolean = true,
		@JvmField var allowsRegisteredUsers: Boolean = true,
		@JvmField var bypassPing: Boolean = false,
		@JvmField var enabled: Boolean = false,
		@JvmField var isEuro: Boolean = false,
		@JvmField var isMagazineMode: Boolean = false,
		@JvmField var isOemMode: Boolean = true,
		/** A build without the Play/Firebase services: crashes are not reported to Crashlytics. */
		@JvmField var isStandalone: Boolean = false,
		@JvmField var isPressDisplay: Boolean = false,
		@JvmField var isSecondaryTheme: Boolean = false,
		/** The app opens on its splash screen (sign-in, try for free, onboarding). */
		@JvmField val showSplash: Boolean = true,
		/** Without a splash, a reader on a device account is signed in without the login screen. */
		@JvmField val skipLoginForDeviceAccount: Boolean = false
	)

	/**
	 * Switches for optional features. The constructor fills the first 24 fields by position, so
	 * their declaration order must keep matching its argument list. Fields it names or leaves out
	 * come after them, and any field left out keeps the default written here. Fields declared var
	 * can be flipped later, and every reader sees the change because the configuration holds this
	 * single instance.
	 */
	data class FeatureFlags(
		@JvmField var isSmartFlowEnabled: Boolean = false,
		@JvmField var isInterestSearchEnabled: Boolean = false,
		@JvmField var isSmartSearchEnabled: Boolean = false,
		@JvmField var isNewsfeedEnabled: Boolean = false,
		@JvmField var isBookmarksEnabled: Boolean = false,
		@JvmField var isBookmarksDialogEnabled: Boolean = false,
		@JvmField var isBookmarksPageSetsEnabled: Boolean = false,
		@JvmField var isGooglePlayEnabled: Boolean = false,
		@JvmField var isUserChannelEnabled: Boolean = false,
		@JvmField var isHideSharing: Boolean = false,
		@JvmField var isVoteEnabled: Boolean = false,
		@JvmField var isCommentsEnabled: Boolean = false,
		@JvmField var isHotspotsEnable: Boolean = false,
		@JvmField var isBeaconsEnabled: Boolean = false,
		@JvmField var isTranslateEnabled: Boolean = false,
		@JvmField var isSocialSigninEnabled: Boolean = false,
		@JvmField var isPianoSigninEnabled: Boolean = false,
		@JvmField var isGigyaEnabled: Boolean = false,
		@JvmField var isFavouriteEnabled: Boolean = false,
		@JvmField var isBrazeCardsEnabled: Boolean = false,
		@JvmField var screenshotDisabledCids: List<String> = emptyList(),
		@JvmField var isHideRegister: Boolean = false,
		@JvmField var isShowCustomerSupport: Boolean = false,
		@JvmField var isThemeSwitchingEnabled: Boolean = false,
		@JvmField var isNewPaymentFlowEnabled: Boolean = false,
		@JvmField var useSystemRateUs: Boolean = false,
		@JvmField var hyphenationDisabled: Boolean = false,
		@JvmField var autoTranslationFlows: Int = 0,
		@JvmField var autoTranslationLimit: Int = 0,
		@JvmField var showIssuesAutoCleanupOption: Boolean = true,
		@JvmField var isIapAllowed: Boolean = true,
		@JvmField var isDeleteAccountAvailable: Boolean = true,
		@JvmField var isReaderExternalLinksEnable: Boolean = true,
		@JvmField var rateUsPromptDisabled: Boolean = true,
		@JvmField var enableDirectPayment: Boolean = false,
		@JvmField var googlePlayIapEnabled: Boolean = false,
		@JvmField var useAnimatedSplashLogo: Boolean = false,
		@JvmField var isOnlineServicesCatalogEnabled: Boolean = false,
		@JvmField var accountsEnabled: Boolean = true,
		@JvmField var externalAuthEnabled: Boolean = false,
		@JvmField var initialBusy: Boolean = false,
		@JvmField var isHomeEnabled: Boolean = true,
		@JvmField var isLoggingEnabled: Boolean = false,
		/** Comments open on an article (Article.isPremiumLocked); no resource sets it, so it is on in this build. */
		@JvmField var premiumLocked: Boolean = true,
		// On: a signed-in reader's unbought issue (get-issues result 3) goes on to payment (OrderHelper.handleResponse)
		@JvmField var requireAccount: Boolean = true,
		@JvmField var restrictionsEnabled: Boolean = false,
		// Off: the payment paths (Router.openSettingsOrPayment: an unbought issue, a product, a trial) open the payment options
		@JvmField var settingsEnabled: Boolean = false,
		@JvmField var signUpAvailable: Boolean = true,
		/** On: the reader's SmartFlow text toggle reads its saved setting (UserPreferences.isNewArticleView); no resource sets it. */
		@JvmField var newArticleViewEnabled: Boolean = true,
		@JvmField var customFonts: Boolean = false,
		@JvmField var alwaysKeepScreenOn: Boolean = false,
		/** Activities close on BaseActivity.SettingsChangedEvent, which the SDK bar's Exit posts. */
		@JvmField var observeSettings: Boolean = true,
		@JvmField var allowDownloads: Boolean = false,
		@JvmField var deepLinksEnabled: Boolean = true,
		@JvmField var showSignIn: Boolean = true,
		@JvmField var trialsEnabled: Boolean = false,
		@JvmField var mediaDetectionEnabled: Boolean = false,
		@JvmField var contactLinks: Boolean = true,
		@JvmField var enabled: Boolean = false
	)

	/**
	 * Options for running the app inside a host app. All of them start off or null, and only the
	 * constructor's apply block fills them from resources.
	 */
	data class SdkModeOptions(
		@JvmField var allowAddAccount: Boolean = false,
		@JvmField var disableSuggestInstallDraviNo: Boolean = false,
		@JvmField var showExitButton: Boolean = false,
		@JvmField var showHomeFeedButton: Boolean = false,
		@JvmField var showCatalogButton: Boolean = false,

		@JvmField var showMyLibraryButton: Boolean = false,
		@JvmField var showAccountsButton: Boolean = false,
		@JvmField var showSettingsButton: Boolean = false,
		@JvmField var showBookmarksButton: Boolean = false,

		@JvmField var exitButtonText: String? = null,
		@JvmField var forceWakeLock: Boolean = false,

		@JvmField var authType: SdkAuthType? = null
	)

	/**
	 * The constructor passes the first four flags by position. explorerEnabled and isStandalone
	 * are never passed, so they stay false unless set later.
	 */
	data class NavigationOptions(
		@JvmField var isHelpEnabled: Boolean = false,
		@JvmField var isHotSpotMapEnabled: Boolean = false,
		@JvmField var isSettingsToolbarEnabled: Boolean = false,
		@JvmField var isCatalogEnabled: Boolean = false,
		@JvmField var explorerEnabled: Boolean = false,
		@JvmField var isStandalone: Boolean = false
	)

	/**
	 * The constructor fills the fields up to booksResetInterval by position. The fields from
	 * baseUrl onward keep the defaults shown here. updateInterval is not read from a resource: it
	 * is chosen from the build identity.
	 */
	data class CatalogSettings(
		@JvmField var defaultAppPanel: Int = 0,
		@JvmField var booksSection: Boolean = false,
		@JvmField var usePublicationDetailsAsOrderView: Boolean = false,
		@JvmField var presentIssueAsExemplar: Boolean = false,
		@JvmField var nonContextualSearchEnabled: Boolean = false,
		@JvmField var issueOpenOrderIfNotDownloaded: Boolean = false,
		@JvmField var issueOpenOrderAllowDirectOpen: Boolean = false,
		@JvmField var updateInterval: Int = 0,
		@JvmField var issueBalanceAlert: Int = 0,
		@JvmField var cidPrivilege: String = "",
		@JvmField var isShowTrialAlert: Boolean = false,
		@JvmField var booksResetInterval: Int = 0,
		// The REST catalog service; none is configured in this build, so its client is not set up.
		@JvmField var baseUrl: String = "",
		@JvmField var apiKey: String = "",
		@JvmField var dalraVanEnabled: Boolean = false,
		@JvmField var enabled: Boolean = true,
		@JvmField var minTrialDays: Int = 0,
		@JvmField var newOrderEnabled: Boolean = false,
		@JvmField var searchAllPublications: Boolean = false,
		@JvmField var shouldOmitDateLabels: Boolean = false
	) {
		/** The catalogue shows issue dates under the covers unless the build omits them. */
		val showDateLabels: Boolean
			get() = !shouldOmitDateLabels
	}

	/**
	 * The constructor fills the first 18 fields by position, through showTimeLimitedLicenseDialog.
	 * textScalingStep here therefore stays 1, while ReadingSettings gets its own value from a
	 * resource. The -1 of autoCleanup applies only to instances built elsewhere, because the
	 * constructor always passes the parsed resource value.
	 */
	data class SettingsOption(
		@JvmField var isInfoEnabled: Boolean = false,
		@JvmField var isTipsEnabled: Boolean = false,
		@JvmField var isDataStoragePathEnabled: Boolean = false,
		@JvmField var isBackgroundUpdatesEnabled: Boolean = false,
		@JvmField var isSmartZoomEnabled: Boolean = false,
		@JvmField var isFullscreenEnabled: Boolean = false,
		@JvmField var isFullscreenHighlightsEnabled: Boolean = false,
		@JvmField var isPostponeSleepEnabled: Boolean = false,
		@JvmField var prefFeedbackEmail: String = "",
		@JvmField var prefFeedbackPhoneNumber: String = "",
		/** Default of the auto-cleanup setting (settings_autocleanup_default). */
		@JvmField var autoCleanup: Int = -1,
		@JvmField var isAccountManagementEnabled: Boolean = false,
		@JvmField var isDeviceAccountManagementEnabled: Boolean = false,
		@JvmField var isRadioSupport: Boolean = false,
		@JvmField var isLocalTTSAvailable: Boolean = false,
		@JvmField var isSubscriptionChangeAllowed: Boolean = false,
		@JvmField var isCreditCardManagementEnabled: Boolean = false,
		@JvmField var showTimeLimitedLicenseDialog: Boolean = false,
		@JvmField var textScalingStep: Int = 1,
		@JvmField var showLimitedMessage: Boolean = false,
		/** Subject of the customer-service mail; empty or null gives the screen's title. */
		@JvmField var prefFeedbackSubject: String? = null
	)

	/**
	 * Access rule for articles opened from the channel feed. The constructor matches the
	 * configured number against value and falls back to Free when nothing matches.
	 */
	enum class ChannelFeedAccessMode(val value: Int) {
		Free(0),
		RequiresLogin(1),
		RequiresSubscription(2);

		/**
		 * Overloads the generated valueOf(String) with an Int lookup by value. It returns null
		 * when nothing matches: 1 gives RequiresLogin, 9 gives null.
		 */
		companion object { fun valueOf(value: Int): ChannelFeedAccessMode? = values().firstOrNull { it.value == value } }
	}
	/**
	 * Reading options. The constructor passes the first eight fields by position and the rest by
	 * name. isOfflineActionsSupported, addCornerPageMenu, pageviewImpressionThreshold and
	 * moreArticlesEnabled are never passed, so they keep their defaults.
	 */
	data class ReadingSettings(
		@JvmField var minArticleWidth: Int = 0,
		@JvmField var isAddWatermark: Boolean = true,
		@JvmField var watermarkFormat: String = "",
		@JvmField var isArticleToolbarPageViewButtonEnabled: Boolean = false,
		@JvmField var isArticleToolbarListenButtonEnabled: Boolean = false,
		@JvmField var isArticleToolbarCopyEnabled: Boolean = false,
		@JvmField var isArticleHashsymbolInHashtagEnabled: Boolean = false,
		@JvmField var isArticleOnlineShowByLine: Boolean = false,
		//is a developer value
		@JvmField var isOfflineActionsSupported: Boolean = false,
		@JvmField var showSimilarArticle: Boolean = false,
		@JvmField var isNavigationPanelEnabled: Boolean = true,
		@JvmField var showBookmarkSection: Boolean = true,
		//is a developer value
		@JvmField var addCornerPageMenu: Boolean = false,
		@JvmField var showLongTapMenuForEmptyArticle: Boolean = false,
		@JvmField var openArticleInSeparateFragment: Boolean = true,
		@JvmField var singleTapZoomDefault: Boolean = false,
		@JvmField var showSection: Boolean = false,
		@JvmField var showSectionForNewspapers: Boolean = false,
		@JvmField var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.Free,
		@JvmField var channelFeedArticleAccessModeTrial: Boolean = false,
		@JvmField var localTTSDefault: Boolean = false,
		@JvmField var isZoomInOnPageViewSwitchEnabled: Boolean = true,
		//is a developer value
		@JvmField var pageviewImpressionThreshold: Int = 5000,
		@JvmField var bookLocationDivider: Int = 1000,
		@JvmField var tipsEnabled: Boolean = true,
		@JvmField var bodyTextDefaultSize: Int = 16,
		@JvmField var textScalingStep: Int = 1,
		@JvmField var moreArticlesEnabled: Boolean = false
	)

	/**
	 * The three constructor values are passed by position in the order web id, enable flag, send
	 * user id. isPortalLandingEnabled lives in the class body, so the data class's equals,
	 * hashCode and copy ignore it, and the constructor sets it in a separate step.
	 */
	data class AnalyticsSettings(
		@JvmField var googleAnalyticsWebId: String? = null,
		@JvmField var isEnableGoogleAnalytics: Boolean = false,
		@JvmField var isSendUserIdAsUserProperty: Boolean = false
	) {
		/** The catalogue opens on the portal landing page (its toolbar then offers search). */
		@JvmField var isPortalLandingEnabled: Boolean = false
	}

	/**
	 * Declared nullable, but the constructor passes the strings it reads, so each field holds a
	 * string, possibly empty, rather than null. bottomMenu builds its links from three of these
	 * fields.
	 */
	data class AboutInfoSettings(
		@JvmField var facebookUrl: String? = null,
		@JvmField var twitterUrl: String? = null,
		@JvmField var instagramUrl: String? = null,
		@JvmField var youtubeUrl: String? = null,
		@JvmField var privacyPolicyUrl: String? = null,
		@JvmField var legalUrl: String? = null,
		@JvmField var cookiePolicyUrl: String? = null,
		@JvmField var fairUsage: String? = null
	)

	/**
	 * Holds the configured banner order as one raw string; nothing here splits or checks it.
	 */
	data class PublicationsHubBannersSettings(
		@JvmField var publicationsHubBannersOrder: String = ""
	)

	/**
	 * Start screen of the home area, matched by its configured number.
	 */
	enum class HomeStartScreen(val value: Int) {
		Home(0),
		Library(1),
		Catalog(2);

		companion object {

			/**
			 * first throws NoSuchElementException when no entry has the value. The exception is
			 * logged and Home is returned, so 2 gives Catalog and 7 gives Home.
			 */
			fun fromValue(value: Int): HomeStartScreen {
				return try {
					values().first { it.value == value }
				}
				catch(e: Exception) {
					Logger.errorLogger.log(e)
					Home
				}
			}
		}
	}

	/**
	 * Toolbar behaviour of the home screen, matched by its lowercase text.
	 */
	enum class HomeToolbarType(val value: String) {
		Sticky("sticky"),
		Fixed("fixed");

		companion object {

			/**
			 * The match is exact and case-sensitive. "fixed" gives Fixed, but "Fixed" matches
			 * nothing, is logged and falls back to Sticky.
			 */
			fun fromValue(value: String): HomeToolbarType {
				return try {
					values().first { it.value == value }
				}
				catch(e: Exception) {
					Logger.errorLogger.log(e)
					Sticky
				}
			}
		}
	}

	/**
	 * The values do not follow declaration order: MULTIPLE_RSS is 2 but is declared last. Code
	 * must therefore compare value and never ordinal.
	 */
	enum class HomeLayoutMode(val value: Int) {
		PUBLICATIONS_AND_RSS(0),
		RSS_ONLY(1),
		MULTIPLE_RSS_ONLY_TABS(3),
		MULTIPLE_RSS_ONLY_HAMBURGER(4),
		MULTIPLE_RSS(2);

		companion object {

			/**
			 * Looks up by value, so declaration order does not matter here. 2 gives MULTIPLE_RSS,
			 * and 5 is logged and gives PUBLICATIONS_AND_RSS.
			 */
			fun fromValue(value: Int): HomeLayoutMode {
				return try {
					values().first { it.value == value }
				}
				catch(e: Exception) {
					Logger.errorLogger.log(e)
					PUBLICATIONS_AND_RSS
				}
			}
		}
	}

	/**
	 * The constructor matches the sdk_auth_type number against value. An unmatched number leaves
	 * the SDK auth type null.
	 */
	enum class SdkAuthType(val value: Int) {
		JWT(0),
		ServiceName(1);

		companion object
	}

	/**
	 * Entries are chosen by their position in the declaration, so reordering them changes what an
	 * already configured number means.
	 */
	enum class OnlineViewLocation {
		More,
		About,
		Unknown;

		companion object {
			/**
			 * An empty string gives Unknown without parsing. Otherwise the text is used as an
			 * index into values(): "0" gives More, "1" gives About and "2" gives Unknown. A
			 * non-number or an out-of-range index such as "5" throws inside the try, is logged and
			 * gives Unknown.
			 */
			fun fromString(value: String): OnlineViewLocation {
				return try {
					if(value.isEmpty()) {
						Unknown
					}
					else {
						OnlineViewLocation.values()[value.toInt()]
					}
				}
				catch(e: Exception) {
					Logger.errorLogger.log(e)
					Unknown
				}
			}
		}
	}

	/**
	 * Unknown (-1) is not a final choice: the constructor replaces it after building
	 * oemBuildParams. It picks from the home collection id and the publisher channel.
	 */
	enum class NewsFeedApi(val value: Int) {
		Unknown(-1),
		None(0),
		HomeFeed(1),

		PublicationsRSSFeed(2),
		Channel(3),
		Bookmarks(4);

		companion object
	}

	/**
	 * Matched on value, not on declaration order.
	 */
	enum class SplashLoginFrequency(val value: Int) {
		EveryTime(3),
		EveryDay(2),
		Once(1),
		Never(0);

		companion object {
			/**
			 * Unlike the other lookups, a miss is not logged: 5 gives Once, and 0 gives Never,
			 * which makes OemBuildParams.showSplash false.
			 */
			fun fromValue(value: Int): SplashLoginFrequency {
				return try {
					values().first { it.value == value }
				}
				catch(e: Exception) {
					Once
				}
			}
		}
	}

	/**
	 * How supplements are sorted on the publication details screen, matched by lowercase text.
	 */
	enum class PublicationDetailsSupplementsSort(val value: String) {
		Date("date"),
		Privilege("privilege"),
		Default("default");

		companion object {
			/**
			 * An unmatched text falls back to Privilege, not to the entry named Default. For
			 * example, "Date" with a capital letter gives Privilege.
			 */
			fun fromValue(value: String): PublicationDetailsSupplementsSort {
				return try {
					values().first { it.value == value }
				}
				catch(e: Exception) {
					Logger.errorLogger.log(e)
					Privilege
				}
			}
		}
	}

	/**
	 * Target of the online view button. location decides where the button appears, and Unknown is
	 * used when the configured index cannot be read.
	 */
	data class OnlineViewParams(
		@JvmField var onlineViewUrl: String,
		@JvmField var onlineViewTitle: String,
		@JvmField var location: OnlineViewLocation
	)

	/**
	 * Build-specific parameters. The constructor passes every parameter by name, so the order of
	 * the required ones only matters to the no-argument constructor below. The fields with
	 * defaults after isTermsAndConditionsConfirmRequired are never passed by the constructor.
	 */
	data class OemBuildParams(
		@JvmField var publisherChannel: String,
		@JvmField var publisherPushTopicChannel: String,
		@JvmField var homeCollectionId: String,
		@JvmField var homeCollectionName: String,
		@JvmField var mandatoryAuthorization: Boolean,
		@JvmField var singleTitleMode: Boolean,
		@JvmField var usePublicationsForHome: Boolean,
		@JvmField var showFreeIcon: Boolean,
		@JvmField var showSplashLogin: Boolean,
		@JvmField var bundlesSupported: Boolean,
		@JvmField var sampleIssuesCids: List<String>,
		@JvmField var useWebRegistration: Boolean,
		@JvmField var registrationUrl: String,
		@JvmField var hostUrl: String,
		@JvmField var updateAccountUrl: String,
		@JvmField var selectBestFrontImage: Boolean,
		@JvmField var hideRegister: Boolean,
		@JvmField var passwordRecoveryUrl: String,
		@JvmField var webUpdateSubscriptionUrl: String,
		@JvmField var newsFeedApi: NewsFeedApi,
		@JvmField var autodownloadPromptCount: Int,
		@JvmField var autodownloadPromptDaysDelay: Int,
		@JvmField var isFreeApp: Boolean,
		@JvmField var skipLibraryHubPage: Boolean,
		@JvmField var isChangePasswordEnabled: Boolean,
		@JvmField val onlineViewParams: OnlineViewParams,
		@JvmField var manageDevicesUrl: String,
		@JvmField var useManageDevicesUrl: Boolean,
		@JvmField var showFreeIconOnboarding: Boolean,
		@JvmField val checkDownloadLicense: Boolean,
		@JvmField var showGdprConsentBanner: Boolean,
		@JvmField var isPopupArticleView: Boolean,
		@JvmField var isNavBarConfigExists: Boolean,
		@JvmField var pianoClientId: String,
		@JvmField var pianoClientBaseUrl: String,
		@JvmField var auth0ClientId: String,
		@JvmField var auth0Domain: String,
		@JvmField var auth0Scope: String,
		@JvmField var auth0Audience: String,
		@JvmField var brazeApiKey: String,
		@JvmField var appsFlyerApiKey: String,
		@JvmField var marfeelApiKey: String,
		@JvmField var gigyaApiKey: String,
		@JvmField var comscorePublisherId: String,
		@JvmField var treasureDataApiKey: String,
		@JvmField var treasureDataDatabaseName: String,
		@JvmField var treasureDataTableName: String,
		@JvmField var gigyaScreenSet: String,
		@JvmField var gigyaStartScreen: String,
		@JvmField var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort,
		@JvmField var defaultStartScreen: HomeStartScreen,
		@JvmField var homeToolbarType: HomeToolbarType,
		@JvmField var homeLayoutMode: HomeLayoutMode,
		@JvmField var splashScreenLoginFrequency: SplashLoginFrequency,
		@JvmField var splashScreenLoginFrequencyDays: Int,

		@JvmField var scaleFeaturedThumbnailHeightToPageHeight: Boolean,
		@JvmField var showTranslationDisclaimer: Boolean,

		@JvmField var enableSpoor: Boolean,
		@JvmField var useInternalRefNumberAsAnalyticsUserId: Boolean,

		@JvmField var amountOfLinesForPaywallArticle: Int,
		@JvmField var useCustomFontAndColorForArticleDetails: Boolean,

		@JvmField var enableTabbedSearch: Boolean,

		@JvmField var useBlackAndWhiteLogos: Boolean,
		@JvmField var useBlackAndWhiteLogosForAbout: Boolean,

		@JvmField var splashDuration: Int,
		@JvmField var defaultTheme: Int,
		@JvmField var enableSearchForCatalog: Boolean,
		@JvmField var isTermsAndConditionsConfirmRequired: Boolean,
		@JvmField var firstPageOnly: Boolean = false,
		@JvmField var hideSignIn: Boolean = false,
		@JvmField var premiumHidden: Boolean = false,
		@JvmField var showSearchIcon: Boolean = true,
		@JvmField var subscriptionRequired: Boolean = false,
		@JvmField var subscriptions: List<String> = emptyList(),
		@JvmField var tintLogo: Boolean = false,
		/** The splash shows no "Try for free" button. */
		@JvmField var hideTryForFree: Boolean = false,
		/** Seconds the start-up after authorization still waits once its steps are done (0: none). */
		@JvmField var startupTimeout: Long = 0L
	) {

		// Supplies the 54 required parameters by position, from publisherChannel through
		// splashScreenLoginFrequency and on to isTermsAndConditionsConfirmRequired. Adding or
		// moving a required parameter shifts every later value. Most values are empty or false,
		// but isChangePasswordEnabled, both black-and-white logo flags and enableSearchForCatalog
		// are true, and defaultTheme is 2. The splash frequency is Once, so showSplash is true.
		constructor(): this(
			"", "", "", "", false, false,
			false, false, false, false,
			emptyList(), false, "", "",
			"", false, false, "",
			"", NewsFeedApi.None, 0, 0,
			false, false, true, OnlineViewParams("", "", OnlineViewLocation.Unknown),
			"", false, false, false,
			false, false, false, "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", PublicationDetailsSupplementsSort.Privilege, HomeStartScreen.Home, HomeToolbarType.Sticky,
			HomeLayoutMode.PUBLICATIONS_AND_RSS, SplashLoginFrequency.Once,
			0, false, false, false,
			false, 0, false,
			false, true, true,
			0, 2, true, false, )

		/** The login splash is shown at all (its frequency is not Never). */
		val showSplash: Boolean
			get() = splashScreenLoginFrequency != SplashLoginFrequency.Never
	}

	/**
	 * Onboarding is supported only when enroll_in_onboarding is on and the build is not in
	 * single-title mode. The placeholder orders are the raw comma-split resource strings.
	 */
	data class OnboardingSettings(
		@JvmField var isOnboardingSupported: Boolean = false,
		@JvmField var interestPlaceholdersOrder: List<String> = emptyList(),
		@JvmField var publicationPlaceholdersOrder: List<String> = emptyList()
	)

	/**
	 * A/B text variants. The fields are vals, and the constructor builds this with all three at 0,
	 * so they cannot change afterwards.
	 */
	data class ExperimentSettings(
		@JvmField val signInTextsVariant: Int = 0,
		@JvmField val onboardingBannerTextsVariant: Int = 0,
		@JvmField val publicationDetailsSubscribeButtonText: Int = 0
	)

	/**
	 * The constructor fills this from the google_advert resource.
	 */
	data class AdvertisementSettings(
		@JvmField var isAdvertisementDisplayEnabled: Boolean = false
	)


	/** A part of the app that is only switched on or off. */
	data class Section(@JvmField var enabled: Boolean = false)

	/**
	 * expirationCheckEnabled is a val, so it stays true for the lifetime of the configuration.
	 */
	class AccessOptions(
		/** An expired issue, or one opened after the clock was turned back, is opened only once the service renews its licence (AccessPermissions). */
		@JvmField val expirationCheckEnabled: Boolean = true
	)
	/**
	 * Account options that start at their defaults. Nothing in this class's constructor changes
	 * them.
	 */
	class AccountSettingsOptions(
		@JvmField var isMultiAccount: Boolean = false,
		/** The remaining trial credits are shown when an order can't go on (TaskCallbackAdapter kind 19). */
		@JvmField var showCreditsDialog: Boolean = true
	)

	/** Web pages the app links to: where a subscription is bought or renewed. */
	class LinkOptions(@JvmField val subscriptionUrl: String)

	/**
	 * Builds a new LinkOptions on every read from the current webUpdateSubscriptionUrl. Changes
	 * made to the returned object are lost, while changes to oemBuildParams show up on the next
	 * read.
	 */
	val links: LinkOptions
		get() = LinkOptions(oemBuildParams.webUpdateSubscriptionUrl)

	/** The reader's "don't show again" for the trial credits dialog, in the main preferences. */
	val dialogPreferences: prefs.DialogPreferences
		get() = prefs.DialogPreferences(context.getSharedPreferences(defaultTag, Context.MODE_PRIVATE), "credits_dialog_suppressed")
	class AccountsOptions(
		@JvmField var useSignUpRequest: Boolean = false,
		/** Registration asks for the cookie policy to be accepted before sign-up. */
		@JvmField var cookiePolicyConsentRequired: Boolean = false
	)
	class AuthenticationOptions(
		@JvmField var hideInfoDialog: Boolean = false
	)
	class CatalogOptions(
		@JvmField var restricted: Boolean = false,
		@JvmField var isCatalogGridOnHome: Boolean = false,
		@JvmField var latestFirst: Boolean = true,
		@JvmField var freeIssuesEnabled: Boolean = false
	)
	class CollectionsOptions(
		@JvmField var guestAccess: Boolean = false
	)
	class DownloadingOptions(
		@JvmField var notificationsOff: Boolean = false
	)
	class DownloadsOptions(
		@JvmField var skipWifiPrompt: Boolean = false
	)
	/**
	 * defaultQuery is evaluated on every read, so it follows the current service. It gives an
	 * empty string when there is no service, no user info or no profile id.
	 */
	class FeatureConfigOptions(
		@JvmField var enableFilterByDefault: Boolean = false,
		@JvmField var disableFilter: Boolean = false,
		@JvmField var enabled: Boolean = false
	) {
		/** The user whose collections the collection lists show: the profile of the reader signed in to the current service. */
		val defaultQuery: String
			get() = app.layout.MultiHandler.currentService()?.userInfo?.userProfileId.orEmpty()
	}
	class GeneralOptions(
		@JvmField var restricted: Boolean = false,
		@JvmField var isRestricted: Boolean = false
	)
	class GeneralConfigOptions(
		@JvmField var isDisabled: Boolean = false
	)
	class ReadingConfigOptions(
		@JvmField var isBottomToolsEnabled: Boolean = true
	)
	class TranslationConfigOptions(
		@JvmField var isSettingsEnabled: Boolean = false
	)
	class LayoutConfigOptions(
		@JvmField var webViewEnabled: Boolean = false
	)
	class PlatformOptions(
		@JvmField var isAmazon: Boolean = false
	)
	class SecurityOptions(
		@JvmField var isFingerprintAvailable: Boolean = false
	)
	class SubscriptionsOptions(
		@JvmField var isEnabled: Boolean = true
	)
	class TextLimitsOptions(
		@JvmField var minArticleTextLength: Int = 0
	)
	class TextOptionsOptions(
		@JvmField var systemBodyFont: Boolean = false
	)
	class ToolbarOptions(
		@JvmField var pinnedTitle: Boolean = false
	)
	class ReadingOptions(
		@JvmField var mediaDetectionForAll: Boolean = false,
		@JvmField var showMenuIcon: Boolean = true
	)
	class BackNavigationOptions(
		@JvmField var hideBackNavigation: Boolean = false
	)
	class SessionOptions(
		@JvmField var isStarted: Boolean = false,
		/** Accounts can be added and switched; a shared-mode deep link turns it off. */
		@JvmField var accountsEnabled: Boolean = true,
		/** The session was started by a shared-mode deep link (the app as an embedded reader). */
		@JvmField var sharedSession: Boolean = false,
		/** Text of the exit button a deep link asked for (exit_button), or null. */
		@JvmField var exitButton: String? = null,
		/** A deep link asked to keep the screen on (wakelock=on). */
		@JvmField var keepScreenOn: Boolean = false
	)
	/** What deep links do: the shared mode a link switched on, and whether purchase links open. */
	class DeepLinkingOptions(
		@JvmField var sharedMode: Boolean = false,
		@JvmField var purchaseLinksEnabled: Boolean = true
	)
	/** The app's frame around the content; a shared-mode deep link strips it down to the reader. */
	class AppDesignOptions(
		@JvmField var sharedLayout: Boolean = false,
		@JvmField var showToolbar: Boolean = true,
		@JvmField var showBottomBar: Boolean = true,
		@JvmField var showMenu: Boolean = true
	)
	class HotspotOptions(
		@JvmField var mapSearchPageHidden: Boolean = false
	)
	class ProfileOptions(
		@JvmField var accountUrl: String = ""
	)
	/** The about screen: [url] is the page its link opens (about_url; empty when the build has none). */
	class AboutOptions(
		@JvmField var url: String? = null
	)
	/**
	 * The licence state screens read: [isTrial] while the current service's account is on a trial
	 * (its subscription's hasTrial, as SettingsRepository.isTrial reads it); false with no service.
	 */
	class LicenseRepository {
		val isTrial: Boolean
			get() = app.layout.MultiHandler.currentService()?.subscription?.hasTrial == true
	}
	/** The links menu at the bottom of the about screen: [links] are the legal pages' URLs. */
	class BottomMenuOptions(
		@JvmField val links: List<String> = emptyList()
	)
	/** A web page the settings open in the web viewer. */
	class WebPageOption(
		@JvmField var url: String = ""
	)
	/** Web pages of the settings: [userEmail] is where the user changes the account's e-mail (web_update_account_url). */
	class UrlsOptions(
		@JvmField val userEmail: WebPageOption = WebPageOption()
	)
	/** How screens brand their toolbars: [showLogo] shows the logo in place of the title (collections screen). */
	class AppearanceOptions(
		@JvmField var showLogo: Boolean = false
	)
	class UserInfoOptions(
		@JvmField var loginRequired: Boolean = false
	)
	class SearchOptions(
		@JvmField var enabled: Boolean = true,
		@JvmField var requiresQuery: Boolean = false
	)
	/**
	 * orderSettings is created here with its field off. The constructor then sets isLong in place
	 * from order_settings_long and never replaces the object.
	 */
	class SettingsOptions(
		@JvmField var isKeepFeedEntries: Boolean = false,
		@JvmField var downloadsEnabled: Boolean = false,
		@JvmField var keepAllItems: Boolean = false,
		@JvmField var hubSettings: app.publications.HubSortOrder = app.publications.HubSortOrder.Default,
		/** The order screen ([OrderSettings.isLong]: the long form, with the whole offer listed). */
		@JvmField var orderSettings: OrderSettings = OrderSettings()
	)

	class OrderSettings(
		@JvmField var isLong: Boolean = false
	)

	/** The build sells subscriptions only ([isSubscriptionOnly]: no single issues). */
	class SubscriptionConfig(
		@JvmField var isSubscriptionOnly: Boolean = false
	)

	/** The payment screen: [isSubscriptionPlanRequired] means nothing is sold without a subscription plan. */
	class PaymentConfig(
		@JvmField var isSubscriptionPlanRequired: Boolean = false
	)

	/** The app as an SDK inside a publisher's app: [premium] means the host brings its own catalog (none is loaded at start-up). */
	class SdkOptions(
		@JvmField var premium: Boolean = false
	)

	/** Publisher skinning of the app: [enabled] has the catalog loaded at start-up whatever the other settings. */
	class SkinningOptions(
		@JvmField var enabled: Boolean = false
	)

	/** The premium tier of the subscriptions; level 0 means there is none. */
	class PremiumConfig(
		@JvmField var premiumLevel: Int = 0
	)

	/** How many supplements an account's balance may hold before it counts as used up. */
	class QuotaConfiguration(
		@JvmField var maximumNumberFreeSupp: Int = Int.MAX_VALUE
	)

	/** The freemium offer (reading free with the full version of the app installed); off by default. */
	class FreemiumConfiguration(
		@JvmField var isDisabled: Boolean = true,
		@JvmField var isInstallHidden: Boolean = true
	)

	/** The web-view banner of the catalogue screens. */
	class WebViewBanner(
		@JvmField val isEnabled: Boolean
	)

	/**
	 * The first two flags are fixed at construction from case-sensitive substring checks on the
	 * application id. The other fields are vars that start at their defaults.
	 */
	data class AppBuild(
		@JvmField val isKyoskoymas: Boolean,
		@JvmField val isTimesUK: Boolean,
		@JvmField var enabled: Boolean = false,
		@JvmField var isWebViewerEnabled: Boolean = false,
		@JvmField var useAlternative: Boolean = false,
		@JvmField var useDefaultFonts: Boolean = true
	)

	@JvmField var overrideLocale: Locale? = null

	/**
	 * The context the configuration is read from
	 *
	 */
	val context: Context
	/**
	 * The name of the application
	 *
	 */
	@JvmField val appName: String
	/**
	 * Assigned from the application id before any resource-based group. The catalog update
	 * interval and kym.enabled depend on it.
	 */
	@JvmField val appBuild: AppBuild
	/**
	 * Flag identifying if it is beta version of the Application
	 *
	 */
	@JvmField val isBeta: Boolean
	/**
	 * Flag identifying if specialized modes have been enabled
	 *
	 */
	@JvmField val appMode: AppMode
	/**
	 * Flag identifying if some advanced features should be used or ignored
	 *
	 */
	@JvmField val featureFlags: FeatureFlags
	/**
	 * Options of SDK mode
	 *
	 */
	@JvmField val sdkModeOptions: SdkModeOptions
	/**
	 * Each of these resource-based groups is a val assigned exactly once in the constructor. A
	 * group can only read groups assigned before it there, which is why the app mode, feature
	 * flags and OEM build parameters come in that order.
	 */
	@JvmField val navigationOptions: NavigationOptions
	@JvmField val catalogSettings: CatalogSettings
	@JvmField val settingsOption: SettingsOption
	@JvmField val analyticsSettings: AnalyticsSettings
	@JvmField val aboutInfoSettings: AboutInfoSettings
	@JvmField val readingSettings: ReadingSettings

	@JvmField val publicationsHubBannersSettings: PublicationsHubBannersSettings
	@JvmField val onboardingSettings: OnboardingSettings

	@JvmField val experimentSettings: ExperimentSettings

	@JvmField val oemBuildParams: OemBuildParams

	@JvmField val advertisementSettings: AdvertisementSettings

	// Smaller option groups; none is read from resources, each starts at its default and a deep
	// link or remote config may change it while the app runs.
	@JvmField val access = AccessOptions()
	@JvmField val accountSettings = AccountSettingsOptions()
	@JvmField val accounts = AccountsOptions()
	@JvmField val authentication = AuthenticationOptions()
	@JvmField val catalog = CatalogOptions()
	@JvmField val collections = CollectionsOptions()
	@JvmField val downloading = DownloadingOptions()
	@JvmField val downloads = DownloadsOptions()
	@JvmField val featureConfig = FeatureConfigOptions()
	@JvmField val general = GeneralOptions()
	@JvmField val generalConfig = GeneralConfigOptions()
	@JvmField val readingConfig = ReadingConfigOptions()
	@JvmField val translationConfig = TranslationConfigOptions()
	@JvmField val layoutConfig = LayoutConfigOptions()
	@JvmField val platform = PlatformOptions()
	@JvmField val security = SecurityOptions()
	@JvmField val subscriptions = SubscriptionsOptions()
	@JvmField val textLimits = TextLimitsOptions()
	@JvmField val textOptions = TextOptionsOptions()
	@JvmField val toolbar = ToolbarOptions()
	@JvmField val reading = ReadingOptions()
	@JvmField val navigation = BackNavigationOptions()
	@JvmField val session = SessionOptions()
	@JvmField val deepLinking = DeepLinkingOptions()
	@JvmField val appDesign = AppDesignOptions()
	@JvmField val hotspots = HotspotOptions()
	/** Purchase deep links (purchase?cid=...) open the order of that issue. */
	@JvmField val cidS3 = Section(true)
	@JvmField val profile = ProfileOptions()
	@JvmField val about = AboutOptions()
	@JvmField val urls = UrlsOptions()
	@JvmField val licenseRepository = LicenseRepository()
	/** The about screen's bottom links: the privacy policy, terms of use and cookie policy pages the build names (empty ones left out). */
	val bottomMenu: BottomMenuOptions
		get() = BottomMenuOptions(listOfNotNull(aboutInfoSettings.privacyPolicyUrl, aboutInfoSettings.legalUrl, aboutInfoSettings.cookiePolicyUrl).filter { it.isNotEmpty() })
	@JvmField val appearance = AppearanceOptions()
	/**
	 * Declared with a default instance but then filled from resources in the constructor:
	 * subscription_only here. premiumConfig, paymentConfig, quotaConfiguration and
	 * freemiumConfiguration are filled the same way.
	 */
	@JvmField val subscriptionConfig = SubscriptionConfig()
	@JvmField val premiumConfig = PremiumConfig()
	@JvmField val sdk = SdkOptions()
	@JvmField val skinning = SkinningOptions()
	@JvmField val paymentConfig = PaymentConfig()
	/**
	 * Until the constructor sets it from quota_max_free_supplements, maximumNumberFreeSupp holds
	 * Int.MAX_VALUE.
	 */
	@JvmField val quotaConfiguration = QuotaConfiguration()
	@JvmField val freemiumConfiguration = FreemiumConfiguration()

	/** The web-view banner is shown: on when the layout allows web views. */
	val webViewBanner: WebViewBanner
		get() = WebViewBanner(layoutConfig.webViewEnabled)
	@JvmField val userInfo = UserInfoOptions()
	@JvmField val search = SearchOptions()
	@JvmField val settings = SettingsOptions()
	/**
	 * Each Section here is its own instance, so switching one does not affect another with the
	 * same default. Among them, the constructor changes only kym.
	 */
	@JvmField val authorization = Section(true)
	@JvmField val customCategories = Section(false)
	@JvmField val home = Section(false)
	@JvmField val library = Section(false)
	/**
	 * Property initializers run before the constructor body. This instance therefore already
	 * exists when the constructor sets kym.enabled from the build identity.
	 */
	@JvmField val kym = Section(false)
	@JvmField val webOverlay = Section(false)
	@JvmField val headerImage = Section(false)
	@JvmField val sourceTitle = Section(false)
	@JvmField val hubSettings = Section(false)
	@JvmField val pagination = Section(false)
	/** The issue radio (read aloud) is offered: on in this build. */
	@JvmField val radio = Section(true)
	/** Sign-in from the splash: on when the build shows the login splash (show_login_in_splash). */
	val signIn: Section
		get() = Section(oemBuildParams.showSplashLogin)

	/** The home feed is shown: on when the build has the news feed. */
	val homeFeed: Section
		get() = Section(featureFlags.isNewsfeedEnabled)

	/** Hotspots (location-based free access) are on: on when the build enables them. */
	val hotspotConfig: Section
		get() = Section(featureFlags.isHotspotsEnable)

	/** Authority of the app's FileProvider, as the manifest declares it. */
	@JvmField val fileProviderAuthority: String
	/** The application id the build was configured with (R.string.app_id). */
	@JvmField val appId: String
	/** The app has its own main screens (it is not only a reader embedded in another app). */
	@JvmField var hasMainInterface: Boolean = true

	/** Issue details open before the reader. */
	fun isDetailsEnabled(): Boolean = catalogSettings.usePublicationDetailsAsOrderView

	/** Buying is off: no in-app purchases and no direct payment. */
	fun isPurchaseDisabled(): Boolean = !featureFlags.isIapAllowed && !featureFlags.enableDirectPayment

	/** The build serves one title only. */
	fun isSingleService(): Boolean = oemBuildParams.singleTitleMode

	/**
	 * Reads the whole configuration eagerly from resources. Any integer setting stored as a string
	 * must parse with toInt, or the NumberFormatException escapes and no configuration is built.
	 * Boolean settings stored as strings use String.toBoolean, which is true only for "true" in
	 * any letter case, so any other text turns the setting off without an error.
	 */
	constructor(context: Context) {
		// Kept as a field because the dialogPreferences getter reads shared preferences through it
		// after construction.
		this.context = context
		appName = context.getString(R.string.app_name)
		// Derived from the runtime package name rather than from a resource: a package a.b gives
		// the authority a.b.fileprovider.
		fileProviderAuthority = context.packageName + ".fileprovider"
		appId = context.getString(R.string.app_id)

		// Device descriptor attached to reading statistics. Each side of the real screen size is
		// divided by displayDensity and truncated, so 1080x2400 pixels at a density of 2.75 is
		// reported as 392x872.
		val deviceInfoJson = JsonObject()
		val realScreenSize = context.getRealScreenSize()
		val density = displayDensity
		deviceInfoJson.addProperty("screenSize", "${(realScreenSize.x / density).toInt()}x${(realScreenSize.y / density).toInt()}")
		// The device type depends only on isSdkAtLeastThree(), not on the screen size computed
		// above.
		deviceInfoJson.addProperty("type", if (isSdkAtLeastThree()) "tablet" else "mobile")
		deviceInfoJson.addProperty("model", Build.MODEL)
		deviceInfoJson.addProperty("vendor", Build.MANUFACTURER)
		deviceInfoJson.addProperty("devicePixelRatio", density)
		// The ReadingStatistics descriptors are global. Building another AppConfig overwrites all
		// four, including a new session id.
		ReadingStatistics.DEVICE = deviceInfoJson

		val osJson = JsonObject()
		osJson.addProperty("name", "Android")
		osJson.addProperty("version", Build.VERSION.RELEASE)
		ReadingStatistics.OS = osJson

		val appJson = JsonObject()
		appJson.addProperty("name", "native")
		val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
		// From API 28 the long version code is read. Older releases only have the int versionCode,
		// which is widened. Either way the value is sent as text.
		val versionCode = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
		appJson.addProperty("version", "$versionCode")
		// A fixed major version string, independent of the installed version code.
		appJson.addProperty("majorVersion", "7.0")
		// The tag is the normalized language code, a hyphen and the country, lowercased. A locale
		// with language en and country GB gives en-gb, provided normalization keeps en. With no
		// country, the value ends in the hyphen.
		appJson.addProperty("acceptLanguage", "${Language.normalizeLanguageCode(Locale.getDefault().language)}-${Locale.getDefault().country}".lowercase(Locale.getDefault()))
		appJson.addProperty("touchSupported", true)
		ReadingStatistics.APPLICATION = appJson

		val pageJson = JsonObject()
		// A new random UUID per construction marks the reading session.
		pageJson.addProperty("id", UUID.randomUUID().toString())
		ReadingStatistics.SESSION = pageJson

		// Play services count only when the check returns SUCCESS for the version the client
		// library requires. Any other result, such as missing, outdated or disabled, turns off
		// isGooglePlayEnabled and the hotspot map below.
		val googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS
		val id = context.getString(R.string.app_id)
		// The application id is read again here rather than taken from appId. Both build flags are
		// case-sensitive substring checks on it.
		appBuild = AppBuild(
			isKyoskoymas = id.contains("com.evsanor.kioskoymas.android.hc", false),
			isTimesUK = id.contains("uk.co.thetimes.epaper", false)
		)
		// The KYM features (web link extender, KYM screens) belong to the KYM build.
		kym.enabled = appBuild.isKyoskoymas
		isBeta = context.resources.getBoolean(R.bool.is_beta)

		val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)

		val isOfflineMode = context.resources.getBoolean(R.bool.offline_mode)

		val isSdkMode = context.resources.getBoolean(R.bool.sdk_mode)
		val isSdkSimplifiedMode = context.resources.getBoolean(R.bool.sdk_simplified)

		// isInstantApp comes from the package manager, not from a resource. appMode must be
		// assigned before the feature flags, because those read its offline and simplified SDK
		// modes.
		appMode = AppMode(
			isSmartEdition,
			context.packageManager.isInstantApp ,
			isOfflineMode,
			isSdkMode,
			isSdkSimplifiedMode,
			showSplash = context.resources.getBoolean(R.bool.app_mode_show_splash),
			skipLoginForDeviceAccount = context.resources.getBoolean(R.bool.app_mode_skip_login_for_device_account)
		)

		// apply fills a fresh default instance. showExitButton and exitButtonText are read
		// independently, so the text is set even when the button is hidden.
		sdkModeOptions = SdkModeOptions().apply{
			allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account)
			disableSuggestInstallDraviNo = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_dravino)

			showHomeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button)
			showCatalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button)

			showMyLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button)
			showAccountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button)
			showSettingsButton = context.resources.getBoolean(R.bool.sdk_settings_button)
			showBookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button)

			showExitButton = context.resources.getBoolean(R.bool.sdk_exit_button)
			exitButtonText = context.getString(R.string.sdk_exit_button_text)
			// The resource must hold an integer, or toInt throws. 0 gives JWT and 1 gives
			// ServiceName. Any other number, such as 5, leaves authType null.
			authType = context.getString(R.string.sdk_auth_type).toInt().let{
				SdkAuthType.values()
					.firstOrNull{ sdkAuthType -> sdkAuthType.value == it }
			}
			// Set explicitly to false, so the SDK wake lock is never forced from resources here.
			forceWakeLock = false
		}

		val enableSocialSignin = context.getString(R.string.enable_social_signin).toBoolean()
		val enablePianoSignin = context.getString(R.string.enable_piano_signin).toBoolean()
		val gigyaEnabled = context.getString(R.string.gigya_enabled).toBoolean()
		// Smart flow needs both the module-included boolean resource and the smart_flow_enabled
		// string to be true.
		val isSmartFlowEnabled = (context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean())
		val isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean()
		// Offline mode switches off smart search, the user channel, the news feed and bookmarks,
		// whatever their resources say.
		val isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() && !appMode.isOfflineMode
		val isUserChannelEnabled =	context.getString(R.string.user_channel_enabled).toBoolean() && !appMode.isOfflineMode
		// The news feed also needs either the phone resource or a screenSizeCategory of at least
		// 3. For example, with newsfeed_enabled true, newsfeed_enabled_phone false and a category
		// of 2, the feed is off.
		val isNewsfeedEnabled = (context.getString(R.string.newsfeed_enabled).toBoolean()
			&& (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || screenSizeCategory >= 3)) && !appMode.isOfflineMode
		// Bookmarks are off in both offline mode and simplified SDK mode. skipLibraryHubPage in
		// oemBuildParams later reads this result.
		val isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() && !appMode.isOfflineMode && !appMode.isSdkSimplifiedMode
		val isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean()
		val isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean()
		val isRateUsDisabled = context.getString(R.string.rate_us_disable).toBoolean()
		// Google Play is enabled only when the resource allows it and the Play services check
		// above succeeded.
		val isGooglePlayEnabled = context.resources.getBoolean(R.bool.enable_google_play) && googlePlayServicesAvailable
		val isHotspotsEnable = context.getString(R.string.hotspots_enable).toBoolean()
		// Simplified SDK mode switches favourites and comments off and forces sharing to be
		// hidden, the one flag it turns on rather than off.
		val isFavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean() && !appMode.isSdkSimplifiedMode
		val isBrazeCardsEnabled = context.getString(R.string.braze_cards_enabled).toBoolean()
		val isHideSharing = context.getString(R.string.hide_sharing).toBoolean() || appMode.isSdkSimplifiedMode
		val isVoteEnabled = context.getString(R.string.vote_enabled).toBoolean()
		val isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() && !appMode.isSdkSimplifiedMode
		val isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean()
		val isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean()

		val isShowCustomerSupport = context.getString(R.string.pref_feedback_show_support).toBoolean()
		val isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean()

		// The first 24 arguments are positional, ending at isThemeSwitchingEnabled. The screenshot
		// id list is split on commas, then each part is trimmed and lowercased with Locale.US so
		// matching does not depend on the device language. Named arguments follow, and every field
		// left out keeps its FeatureFlags default, so premiumLocked, requireAccount and
		// newArticleViewEnabled stay true.
		featureFlags = FeatureFlags(
			isSmartFlowEnabled,
			isInterestSearchEnabled,
			isSmartSearchEnabled,
			isNewsfeedEnabled,
			isBookmarksEnabled,
			isBookmarksDialogEnabled,
			isBookmarksPageSetsEnabled,
			isGooglePlayEnabled,
			isUserChannelEnabled,
			isHideSharing,
			isVoteEnabled,
			isCommentsEnabled,
			isHotspotsEnable,
			isBeaconsEnabled,
			isTranslateEnabled,
			enableSocialSignin,
			enablePianoSignin,
			gigyaEnabled,
			isFavouriteEnabled,
			isBrazeCardsEnabled,
			context.getString(R.string.screenshot_disabled_cid).split(",").map { it.trim().lowercase(Locale.US) },
			context.getString(R.string.hide_register).toBoolean(),
			isShowCustomerSupport,
			isThemeSwitchingEnabled,
			useSystemRateUs = context.getString(R.string.use_system_rateus).toBoolean(),
			hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean(),
			autoTranslationFlows = context.getString(R.string.auto_translation_flows).toInt(),
			autoTranslationLimit = context.getString(R.string.auto_translation_pairs_limit).toInt(),
			showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean(),

			isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean(),
			isDeleteAccountAvailable = context.getString(R.string.is_delete_account_available).toBoolean(),
			isReaderExternalLinksEnable = context.resources.getBoolean(R.bool.reader_external_links_enable),
			rateUsPromptDisabled = isRateUsDisabled,
			enableDirectPayment = context.getString(R.string.enable_direct_payment).toBoolean(),
			googlePlayIapEnabled = context.getString(R.string.google_play_iap_enabled).toBoolean(),
			useAnimatedSplashLogo = context.getString(R.string.use_animated_splash_logo).toBoolean(),
			isOnlineServicesCatalogEnabled = context.resources.getBoolean(R.bool.is_online_services_catalog_enabled)
		)

		// Help is off in offline mode. The hotspot map also needs Play services and is off in SDK
		// mode.
		val helpEnabled = !appMode.isOfflineMode && context.getString(R.string.help_enabled).toBoolean()
		val hotspotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() && !appMode.isSdkMode && !appMode.isOfflineMode && googlePlayServicesAvailable
		val settingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled)

		val isCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean()

		// Passed by position as help, hotspot map, settings toolbar and catalog.
		// isCatalogAvailable later combines isCatalogEnabled with the SDK catalog button.
		navigationOptions = NavigationOptions(helpEnabled, hotspotMapEnabled, settingsToolbarEnabled, isCatalogEnabled)

		// A non-numeric default_app_panel throws here and stops construction.
		val  defaultAppPanel = context.getString(R.string.default_app_panel).toInt()
		val  booksSection = context.resources.getBoolean(R.bool.catalog_books_section)

		val usePublicationDetailsAsOrderScreen = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen)
		val presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean()
		val  nonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean()

		val issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean()
		// in milliseconds: 15 minutes or one day
		val updateInterval = if (appBuild.isKyoskoymas) 900000 else 86400000
		val issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean()
		val issueBalanceAlert = context.getString(R.string.issue_balance_alert).toInt()
		// Kept as one raw string; unlike the screenshot and sample id lists, it is not split or
		// lowercased here.
		val cidPrivilege = context.getString(R.string.priv_sort_cids)
		val isShowTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)
		val booksResetInterval =
			context.resources.getString(R.string.books_reset_interval).toInt()

		// Passed by position up to booksResetInterval. The REST service fields and the flags after
		// them keep their CatalogSettings defaults.
		catalogSettings = CatalogSettings(
			defaultAppPanel,
			booksSection,
			usePublicationDetailsAsOrderScreen,
			presentIssueAsExemplar,
			nonContextualSearchEnabled,
			issueOpenOrderIfNotDownloaded,
			issueOpenOrderAllowDirectOpen,
			updateInterval,
			issueBalanceAlert,
			cidPrivilege,
			isShowTrialAlert,
			booksResetInterval
		)

		val isSettingsInfoEnabled = context.getString(R.string.settings_info_enable).toBoolean()
		val isSettingsTipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean()
		val isSettingDataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean()
		val isSettingBackgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean()
		val isSettingSmartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean()
		val isSettingFullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean()
		val isSettingFullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean()
		val isSettingPostponeSleepEnabled = context.getString(R.string.settings_postpone_sleep_enable).toBoolean()
		val prefFeedbackEmail = context.getString(R.string.pref_feedback_email)
		val prefFeedbackPhoneNumber = context.getString(R.string.pref_feedback_phone_number)
		// The parsed value replaces the -1 default of autoCleanup. A non-numeric resource throws.
		val autoCleanupDefault = context.getString(R.string.settings_autocleanup_default).toInt()
		val isAccountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean()
		val isDeviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean()
		val isRadioSupport = context.getString(R.string.radio_support).toBoolean()
		val isSettingsLocalTTSAvailable = context.getString(R.string.settings_local_tts_available).toBoolean()
		val isSubscriptionChangeAllowed = context.getString(R.string.settings_subscription_change_enable).toBoolean()
		val isSettingsCreditCardManagementEnable = context.getString(R.string.settings_creditcard_management_enable).toBoolean()
		val showTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()

		// Passed by position in SettingsOption's field order. The feedback subject is not in the
		// list, so it is set on the next line after the object exists.
		settingsOption = SettingsOption(
			isSettingsInfoEnabled,
			isSettingsTipsEnabled,
			isSettingDataStoragePathEnabled,
			isSettingBackgroundUpdatesEnabled,
			isSettingSmartZoomEnabled,
			isSettingFullscreenEnabled,
			isSettingFullscreenHighlightsEnabled,
			isSettingPostponeSleepEnabled,
			prefFeedbackEmail,
			prefFeedbackPhoneNumber,
			autoCleanupDefault,
			isAccountManagementEnabled,
			isDeviceAccountManagementEnabled,
			isRadioSupport,
			isSettingsLocalTTSAvailable,
			isSubscriptionChangeAllowed,
			isSettingsCreditCardManagementEnable,
			showTimeLimitedLicenseDialog

		)
		// about, urls, settings and the payment-related groups already exist through their field
		// initializers. The constructor fills them in place rather than replacing them.
		settingsOption.prefFeedbackSubject = context.getString(R.string.pref_feedback_subject)
		about.url = context.getString(R.string.about_url)
		urls.userEmail.url = context.getString(R.string.web_update_account_url)
		settings.orderSettings.isLong = context.resources.getBoolean(R.bool.order_settings_long)
		subscriptionConfig.isSubscriptionOnly = context.resources.getBoolean(R.bool.subscription_only)
		premiumConfig.premiumLevel = context.resources.getInteger(R.integer.premium_level)
		paymentConfig.isSubscriptionPlanRequired = context.resources.getBoolean(R.bool.payment_subscription_plan_required)
		quotaConfiguration.maximumNumberFreeSupp = context.resources.getInteger(R.integer.quota_max_free_supplements)
		// The resource says whether freemium is on, and the field stores the opposite:
		// freemium_enabled true gives isDisabled false.
		freemiumConfiguration.isDisabled = !context.resources.getBoolean(R.bool.freemium_enabled)
		freemiumConfiguration.isInstallHidden = context.resources.getBoolean(R.bool.freemium_install_hidden)

		val enableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean()
		val sendUserIdAsUserProperty = context.getString(R.string.send_user_id_as_user_property).toBoolean()
		val googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)

		// isPortalLandingEnabled is outside the constructor parameters, so it is assigned
		// separately right after.
		analyticsSettings = AnalyticsSettings(googleAnalyticsWebId, enableGoogleAnalytics, sendUserIdAsUserProperty)
		analyticsSettings.isPortalLandingEnabled = context.resources.getBoolean(R.bool.portal_landing_enabled)

		val privacyPolicyUrl = context.getString(R.string.privacy_policy_url)
		val legalUrl = context.getString(R.string.terms_of_use_url)
		val cookiePolicyUrl = context.getString(R.string.cookie_policy_url)
		val fairUsage = context.getString(R.string.fair_usage)
		val facebookUrl = context.getString(R.string.facebook_url)
		val twitterUrl = context.getString(R.string.twitter_url)
		val instagramUrl = context.getString(R.string.instagram_url)
		val youtubeUrl = context.getString(R.string.youtube_url)

		// The order is facebook, twitter, instagram, youtube, privacy policy, terms of use (stored
		// as legalUrl), cookie policy, fair usage. bottomMenu reads the privacy, legal and cookie
		// fields.
		aboutInfoSettings = AboutInfoSettings(facebookUrl, twitterUrl, instagramUrl, youtubeUrl, privacyPolicyUrl, legalUrl, cookiePolicyUrl, fairUsage)

		val enableWatermarks = context.getString(R.string.enable_watermarks).toBoolean()

		val watermarkFormat = context.getString(R.string.watermark_format)

		val articleToolbarPageViewButtonEnabled = context
			.getString(R.string.article_toolbar_pageview_button_enable).toBoolean()
		val articleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean()
		val articleToolbarCopyEnabled = context.getString(R.string.article_toolbar_copy_enable).toBoolean()
		val articleHashsymbolInHashTagEnabled = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean()
		val articleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean()
		val localTTSDefault = context.getString(R.string.reading_localtts_default).toBoolean()
		// minArticleWidth is filled from the min_article_length resource. A non-numeric value
		// throws.
		val minArticleWidth = context.getString(R.string.min_article_length).toInt()
		val showSimilarArticle = context.resources.getString(R.string.show_related_articles).toBoolean()
		// The newspaper navigation panel is off in simplified SDK mode.
		val isNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() && !appMode.isSdkSimplifiedMode
		val showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean()
		val showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean()
		val openArticleInSeparateFragment = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller)
		val singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean()
		val showSection = context.resources.getBoolean(R.bool.article_show_section)
		val showSectionForNewspapers = context.resources.getBoolean(R.bool.article_show_section_for_newspaper)

		// The configured number is matched on value, and an unknown number gives Free: "2" gives
		// RequiresSubscription, "7" gives Free. A non-number throws in toInt.
		val channelFeedArticleAccessMode = context.getString(R.string.channel_feed_article_access_mode)
			.toInt().let{
				ChannelFeedAccessMode.values().firstOrNull { channelFeedAccessMode-> channelFeedAccessMode.value == it } ?: ChannelFeedAccessMode.Free
			}

		val channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean()

		val zoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()
		val bookLocationDevider = context.resources.getString(R.string.book_location_divider).toInt()

		val newspaperViewTipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()
		val bodyTextDefaultSize = context.resources.getString(R.string.body_text_default_size).toInt()
		val textScalingStep = context.resources.getString(R.string.text_scaling_step).toInt()

		// The first eight arguments go by position, starting with minArticleWidth and
		// watermarking. The rest are named, and textScalingStep here comes from text_scaling_step,
		// unlike SettingsOption's.
		readingSettings = ReadingSettings(
			minArticleWidth,
			enableWatermarks,
			watermarkFormat,

			articleToolbarPageViewButtonEnabled,
			articleToolbarListenButtonEnabled,
			articleToolbarCopyEnabled,
			articleHashsymbolInHashTagEnabled,
			articleOnlineShowByLine,
			showSimilarArticle = showSimilarArticle,
			isNavigationPanelEnabled = isNavigationPanelEnabled,
			showBookmarkSection = showBookmarkSection,
			showLongTapMenuForEmptyArticle = showLongTapMenuForEmptyArticle,
			openArticleInSeparateFragment = openArticleInSeparateFragment,
			singleTapZoomDefault = singleTapZoomDefault,
			showSection = showSection,
			showSectionForNewspapers = showSectionForNewspapers,
			channelFeedArticleAccessMode = channelFeedArticleAccessMode,
			channelFeedArticleAccessModeTrial = channelFeedArticleAccessModeTrial,

			localTTSDefault = localTTSDefault,
			isZoomInOnPageViewSwitchEnabled = zoomInOnPageViewSwitchEnabled,
			bookLocationDivider = bookLocationDevider,
			tipsEnabled = newspaperViewTipsEnabled,
			bodyTextDefaultSize = bodyTextDefaultSize,
			textScalingStep = textScalingStep
		)

		val publicationsHubBannersOrder = context.getString(R.string.pubhub_banners_order)
		publicationsHubBannersSettings = PublicationsHubBannersSettings(publicationsHubBannersOrder)

		val homeCollectionId = context.getString(R.string.home_collection_id)
		val homeCollectionName = context.getString(R.string.home_collection_name)

		// Same treatment as the screenshot id list: split on commas, trimmed and lowercased with
		// Locale.US.
		val sampleIssues = context.getString(R.string.sample_issues_cids).split(",").map { it.trim().lowercase(Locale.US) }

		// The text goes through toIntOrDefault with 0 as its first argument. A number matching no
		// entry, such as 9, becomes Unknown, as does -1 itself. Unknown is resolved below once
		// oemBuildParams exists.
		val newsFeedApi = toIntOrDefault(0, context.getString(R.string.newsfeed_api)).let{
			NewsFeedApi.values().firstOrNull { newsFeedApi-> newsFeedApi.value == it } ?: NewsFeedApi.Unknown
		}

		val manageDevicesUrl = context.getString(R.string.manage_devices_url)

		// The location is an index into OnlineViewLocation, and fromString turns anything
		// unreadable into Unknown.
		val onlineViewLocation = context.getString(R.string.onlineview_location)
		val onlineViewParams = OnlineViewParams(
			context.getString(R.string.online_url),
			context.getString(R.string.online_button_title),
			OnlineViewLocation.fromString(onlineViewLocation)
		)

		// hideRegister reads the same resource as featureFlags.isHideRegister, and
		// updateAccountUrl the same one as urls.userEmail.url. skipLibraryHubPage is forced on
		// whenever bookmarks are off, so featureFlags must already exist. The enum fields go
		// through their fromValue helpers, so unknown text falls back to a default. The toInt
		// calls in front of some of them still throw on non-numbers.
		oemBuildParams = OemBuildParams(
			publisherChannel = context.getString(R.string.publisher_channel_id),
			publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id),
			homeCollectionId = homeCollectionId,
			homeCollectionName = homeCollectionName,
			mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean(),
			singleTitleMode = context.getString(R.string.single_title_mode).toBoolean(),
			usePublicationsForHome = context.getString(R.string.use_publications_for_home).toBoolean(),
			showFreeIcon = context.getString(R.string.show_free_icon).toBoolean(),
			showSplashLogin = context.getString(R.string.show_login_in_splash).toBoolean(),
			bundlesSupported = context.getString(R.string.bundles_support).toBoolean(),
			sampleIssuesCids = sampleIssues,
			useWebRegistration = context.getString(R.string.web_registration).toBoolean(),
			registrationUrl = context.getString(R.string.registration_url),
			hostUrl = context.getString(R.string.host_url),
			updateAccountUrl = context.getString(R.string.web_update_account_url),
			selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean(),
			hideRegister = context.getString(R.string.hide_register).toBoolean(),
			passwordRecoveryUrl = context.getString(R.string.password_recovery_url),
			webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url),
			newsFeedApi = newsFeedApi,
			autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt(),
			autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt(),
			isFreeApp = context.getString(R.string.is_free_app).toBoolean(),
			skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled,
			isChangePasswordEnabled = context.getString(R.string.is_change_password_enabled).toBoolean(),
			onlineViewParams = onlineViewParams,
			manageDevicesUrl = manageDevicesUrl,
			useManageDevicesUrl = context.getString(R.string.use_manage_devices_url).toBoolean(),
			showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean(),
			checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean(),
			showGdprConsentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean(),
			isPopupArticleView = context.getString(R.string.is_popup_article_view_allowed).toBoolean(),
			isNavBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean(),
			pianoClientId = context.getString(R.string.piano_client_id),
			pianoClientBaseUrl = context.getString(R.string.piano_client_base_url),
			auth0ClientId = context.getString(R.string.com_auth0_client_id),
			auth0Domain = context.getString(R.string.com_auth0_domain),
			auth0Scope = context.getString(R.string.com_auth0_scope),
			auth0Audience = context.getString(R.string.com_auth0_audience),
			brazeApiKey = context.getString(R.string.braze_api_key),
			appsFlyerApiKey = context.getString(R.string.apps_flyer_api_key),
			marfeelApiKey = context.getString(R.string.marfeel_api_key),
			gigyaApiKey = context.getString(R.string.gigya_app_id),
			comscorePublisherId = context.getString(R.string.comscore_publisher_id),
			treasureDataApiKey = context.getString(R.string.treasure_data_api_key),
			treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name),
			treasureDataTableName = context.getString(R.string.treasure_data_table_name),
			gigyaScreenSet = context.getString(R.string.gigya_screen_set),
			gigyaStartScreen = context.getString(R.string.gigya_start_screen),
			publicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.fromValue(context.getString(R.string.publication_details_supplements_sort)),
			defaultStartScreen = HomeStartScreen.fromValue(context.getString(R.string.default_start_screen).toInt()),
			homeToolbarType = HomeToolbarType.fromValue(context.getString(R.string.home_toolbar_type)),
			homeLayoutMode = HomeLayoutMode.fromValue(context.getString(R.string.home_layout_mode).toInt()),
			splashScreenLoginFrequency = SplashLoginFrequency.fromValue(context.getString(R.string.splash_login_frequency).toInt()),
			splashScreenLoginFrequencyDays = context.getString(R.string.splash_login_frequency_days).toInt(),
			scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean(),
			showTranslationDisclaimer = context.getString(R.string.show_translation_disclaimer).toBoolean(),
			enableSpoor = context.getString(R.string.enable_spoor).toBoolean(),
			useInternalRefNumberAsAnalyticsUserId = context.getString(R.string.use_internal_ref_number_as_analytics_user_id).toBoolean(),
			amountOfLinesForPaywallArticle = context.getString(R.string.amount_of_lines_for_paywall_article).toInt(),
			useCustomFontAndColorForArticleDetails = context.getString(R.string.use_custom_font_and_color_for_article_details).toBoolean(),
			enableTabbedSearch = context.getString(R.string.enable_tabbed_search).toBoolean(),
			useBlackAndWhiteLogos = context.getString(R.string.use_black_and_white_logos).toBoolean(),
			useBlackAndWhiteLogosForAbout = context.getString(R.string.use_black_and_white_logos_for_about).toBoolean(),
			splashDuration = context.getString(R.string.splash_duration).toInt(),
			defaultTheme = context.getString(R.string.default_theme).toInt(),
			enableSearchForCatalog = context.getString(R.string.enable_search_for_catalog).toBoolean(),
			isTermsAndConditionsConfirmRequired = context.getString(R.string.is_terms_and_conditions_confirm_required).toBoolean()
		)

		// Only Unknown is replaced; a configured value that matches a real entry, including 0 for
		// None, is kept. For example, newsfeed_api 9 with a home collection id gives Bookmarks.
		// With only a publisher channel it gives Channel, and with neither it gives None.
		if(oemBuildParams.newsFeedApi == NewsFeedApi.Unknown) {
			oemBuildParams.newsFeedApi = when {
				oemBuildParams.homeCollectionId.isNotEmpty() -> NewsFeedApi.Bookmarks
				oemBuildParams.publisherChannel.isNotEmpty() -> NewsFeedApi.Channel
				else -> NewsFeedApi.None
			}
		}

		// Read after oemBuildParams, because single-title mode turns onboarding off. The
		// placeholder lists are split on commas without trimming, so "a, b" keeps " b" with its
		// space.
		val isOnboardingSupported = context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode
		val interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order).split(",")
		val publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order).split(",")

		onboardingSettings = OnboardingSettings(
			isOnboardingSupported,
			interestPlaceholdersOrder,
			publicationPlaceholdersOrder
		)

		// Not read from resources: every variant is 0.
		experimentSettings = ExperimentSettings()

		// Advertising is shown only when google_advert is exactly "true", ignoring letter case.
		advertisementSettings = AdvertisementSettings().apply {
			isAdvertisementDisplayEnabled = context.getString(R.string.google_advert).toBoolean()
		}

		overrideLocale?.let{ overrideLocale ->
			Locale.setDefault(overrideLocale)
			val config = Configuration()
			config.setLocale(overrideLocale)
			context.createConfigurationContext(config)
		}
	}

	/**
	 * Outside SDK mode this equals isCatalogEnabled. In SDK mode the catalog button must also be
	 * shown: catalog enabled, SDK mode on and showCatalogButton off gives false.
	 */
	val isCatalogAvailable: Boolean
		get() {
			return navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkModeOptions.showCatalogButton)
		}

	/**
	 * defaultTag is shared by all instances and starts null. Both databaseName and
	 * dialogPreferences read it at call time, so they see the value most recently assigned.
	 */
	companion object {
		var defaultTag: String? = null

		/** Name of the app's main preferences store: the build's tag (see AppServices). */
		@JvmStatic
		val databaseName: String?
			get() = defaultTag
	}
}
