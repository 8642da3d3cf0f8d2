/*
 * Copies a remote map of string settings onto the fields of an OemBuildParams object. Each known
 * key that is present overwrites one field, and absent keys leave their fields as they were.
 * String settings are stored verbatim. Boolean and integer settings are parsed with the field's
 * current value as the fallback, except for a few enum lookups that fall back to fixed codes. Keys
 * are handled one after another in a fixed order, and the object is changed in place.
 */
package app.config

import android.content.Context
import app.util.toBooleanOrDefault as parseBoolean
import app.util.toIntOrDefault as parseInt
import java.util.Locale

class AppConfigUpdater(
    context: Context,
    appConfiguration: AppConfig,
    repo: RemoteConfigRepository,
) {
    val context = context
    val appConfiguration = appConfiguration
    val repo = repo

    /**
     * Mutates oemBuild directly and returns nothing. A caller that needs the old values must copy
     * them first. A key with an empty string is still present, so string fields can be set to ""
     * by it.
     */
    fun applyRemoteConfig(oemBuild: AppConfig.OemBuildParams, data: Map<String, String>) {
        var value: String?

        value = data["publisherChannel"]
        if (value != null) {
            oemBuild.publisherChannel = value
        }

        value = data["publisherPushTopicChannel"]
        if (value != null) {
            oemBuild.publisherPushTopicChannel = value
        }

        value = data["homeCollectionId"]
        if (value != null) {
            oemBuild.homeCollectionId = value
        }
        value = data["homeCollectionName"]
        if (value != null) {
            oemBuild.homeCollectionName = value
        }

        value = data["mandatoryAuthorization"]
        if (value != null) {
            // The current field value is passed as the fallback, so text the parser rejects leaves
            // the field unchanged instead of forcing false.
            oemBuild.mandatoryAuthorization = value.parseBoolean(oemBuild.mandatoryAuthorization)
        }

        value = data["singleTitleMode"]
        if (value != null) {
            oemBuild.singleTitleMode = value.parseBoolean(oemBuild.singleTitleMode)
        }

        value = data["use_publications_for_home"]
        if (value != null) {
            oemBuild.usePublicationsForHome = value.parseBoolean(oemBuild.usePublicationsForHome)
        }
        value = data["showFreeIcon"]
        if (value != null) {
            oemBuild.showFreeIcon = value.parseBoolean(oemBuild.showFreeIcon)
        }
        value = data["showFreeIconOnboarding"]
        if (value != null) {
            oemBuild.showFreeIconOnboarding = value.parseBoolean(oemBuild.showFreeIconOnboarding)
        }

        value = data["showSplashLogin"]
        if (value != null) {
            oemBuild.showSplashLogin = value.parseBoolean(oemBuild.showSplashLogin)
        }

        value = data["bundlesSupported"]
        if (value != null) {
            oemBuild.bundlesSupported = value.parseBoolean(oemBuild.bundlesSupported)
        }

        value = data["sample_issues_cids"]
        if (value != null) {
            // Each comma-separated id is trimmed and lowercased with a fixed locale. For example "
            // ABC, def " becomes ["abc", "def"]. An empty string gives a one-element list holding
            // "", not an empty list.
            oemBuild.sampleIssuesCids = value.split(",").map { it.trim().lowercase(Locale.US)}
        }

        value = data["useWebRegistration"]
        if (value != null) {
            oemBuild.useWebRegistration = value.parseBoolean(oemBuild.useWebRegistration)
        }
        value = data["hide_register"]
        if (value != null) {
            oemBuild.hideRegister = value.parseBoolean(oemBuild.hideRegister)
        }

        value = data["registrationUrl"]
        if (value != null) {
            oemBuild.registrationUrl = value
        }

        value = data["host_url"]
        if (value != null) {
            oemBuild.hostUrl = value
        }

        value = data["web_update_account_url"]
        if (value != null) {
            oemBuild.updateAccountUrl = value
        }


        value = data["select_best_front"]
        if (value != null) {
            oemBuild.selectBestFrontImage = value.parseBoolean(oemBuild.selectBestFrontImage)
        }

        value = data["web_update_subscription_url"]
        if (value != null) {
            oemBuild.webUpdateSubscriptionUrl = value
        }
        value = data["newsFeedApi"]
        if (value != null) {
            // Unparseable text becomes 0, not the current value. The integer is matched against
            // each NewsFeedApi entry's value, and a code with no matching entry yields Unknown.
            oemBuild.newsFeedApi = parseInt(0, value).let { v ->
                AppConfig.NewsFeedApi.values().firstOrNull { it.value == v } ?: AppConfig.NewsFeedApi.Unknown
            }
        }

        value = data["autodownloadPromptCount"]
        if (value != null) {
            // Integer entries fall back to the current field value when the text does not parse.
            oemBuild.autodownloadPromptCount = parseInt(oemBuild.autodownloadPromptCount, value)
        }

        value = data["autodownloadPromptDaysDelay"]
        if (value != null) {
            oemBuild.autodownloadPromptDaysDelay = parseInt(oemBuild.autodownloadPromptDaysDelay, value)
        }

        value = data["is_free_app"]
        if (value != null) {
            oemBuild.isFreeApp = value.parseBoolean(oemBuild.isFreeApp)
        }

        value = data["skip_library_hub_page"]
        if (value != null) {
            // The result is false only when the parsed value is false and the home feature flag is
            // on. Every other case yields true. For example, "false" with home disabled still
            // gives true, and unparseable text with a current true value gives true.
            oemBuild.skipLibraryHubPage = if (!value.parseBoolean(oemBuild.skipLibraryHubPage) && appConfiguration.featureFlags.isHomeEnabled
            ) false else true
        }

        value = data["manage_devices_url"]
        if (value != null) {
            oemBuild.manageDevicesUrl = value
        }
        value = data["use_manage_devices_url"]
        if (value != null) {
            oemBuild.useManageDevicesUrl = value.parseBoolean(oemBuild.useManageDevicesUrl)
        }

        value = data["password_recovery_url"]
        if (value != null) {
            oemBuild.passwordRecoveryUrl = value
        }

        value = data["show_gdpr_consent_banner"]
        if (value != null) {
            oemBuild.showGdprConsentBanner = value.parseBoolean(oemBuild.showGdprConsentBanner)
        }


        value = data["is_nav_bar_config_exists"]
        // Same pattern as the other booleans: the parsed text wins, and the current value covers
        // text that does not parse.
        if (value != null) {
            oemBuild.isNavBarConfigExists = value.parseBoolean(oemBuild.isNavBarConfigExists)
        }
        value = data["is_popup_article_view_allowed"]
        if (value != null) {
            oemBuild.isPopupArticleView = value.parseBoolean(oemBuild.isPopupArticleView)
        }


        value = data["piano_client_base_url"]
        if (value != null) {
            oemBuild.pianoClientBaseUrl = value
        }

        value = data["piano_client_id"]
        if (value != null) {
            oemBuild.pianoClientId = value
        }

        value = data["com_auth0_domain"]
        if (value != null) {
            oemBuild.auth0Domain = value
        }

        value = data["com_auth0_client_id"]
        if (value != null) {
            oemBuild.auth0ClientId = value
        }

        value = data["com_auth0_audience"]
        if (value != null) {
            oemBuild.auth0Audience = value
        }

        value = data["com_auth0_scope"]
        if (value != null) {
            oemBuild.auth0Scope = value
        }

        value = data["gigya_app_id"]
        // The value under the gigya_app_id key is stored in the gigyaApiKey field.
        if (value != null) {
            oemBuild.gigyaApiKey = value
        }

        value = data["is_change_password_enabled"]
        if (value != null) {
            // Unparseable text keeps the current isChangePasswordEnabled value.
            oemBuild.isChangePasswordEnabled = value.parseBoolean(oemBuild.isChangePasswordEnabled)
        }

        value = data["comscore_publisher_id"]
        if (value != null) {
            oemBuild.comscorePublisherId = value
        }

        value = data["treasure_data_api_key"]
        if (value != null) {
            oemBuild.treasureDataApiKey = value
        }

        value = data["treasure_data_database_name"]
        if (value != null) {
            oemBuild.treasureDataDatabaseName = value
        }
        value = data["treasure_data_table_name"]
        if (value != null) {
            oemBuild.treasureDataTableName = value
        }
        value = data["gigya_screen_set"]
        if (value != null) {
            oemBuild.gigyaScreenSet = value
        }

        value = data["gigya_start_screen"]
        if (value != null) {
            oemBuild.gigyaStartScreen = value
        }
        value = data["gigya_start_screen"]
        if (value != null) {
            oemBuild.gigyaStartScreen = value
        }

        value = data["publication_details_supplements_sort"]
        if (value != null) {
            // Conversion of the raw text is left to the enum's fromValue.
            oemBuild.publicationDetailsSupplementsSort = AppConfig.PublicationDetailsSupplementsSort.fromValue(value)
        }

        value = data["default_start_screen"]
        if (value != null) {
            // A non-numeric value keeps the current start screen.
            value.toIntOrNull()?.let { oemBuild.defaultStartScreen = AppConfig.HomeStartScreen.fromValue(it) }
        }

        value = data["home_toolbar_type"]
        if (value != null) {
            oemBuild.homeToolbarType = AppConfig.HomeToolbarType.fromValue(value)
        }

        value = data["home_layout_mode"]
        if (value != null) {
            // Unparseable text is passed on as 0 rather than the current layout mode.
            oemBuild.homeLayoutMode = AppConfig.HomeLayoutMode.fromValue(parseInt(0, value))
        }

        value = data["splash_login_frequency"]
        if (value != null) {
            oemBuild.splashScreenLoginFrequency =
                AppConfig.SplashLoginFrequency.fromValue(parseInt(2, value))
        }

        value = data["splash_login_frequency_days"]
        if (value != null) {
            // The day count keeps its current value when the text does not parse.
            oemBuild.splashScreenLoginFrequencyDays =
                parseInt(oemBuild.splashScreenLoginFrequencyDays, value)
        }

        value = data["scale_featured_thumbnail_height_to_page_height"]
        if (value != null) {
            oemBuild.scaleFeaturedThumbnailHeightToPageHeight =
                value.parseBoolean(oemBuild.scaleFeaturedThumbnailHeightToPageHeight)
        }

        value = data["use_custom_font_and_color_for_article_details"]
        if (value != null) {
            oemBuild.useCustomFontAndColorForArticleDetails =
                value.parseBoolean(oemBuild.useCustomFontAndColorForArticleDetails)
        }

        value = data["show_translation_disclaimer"]
        if (value != null) {
            oemBuild.showTranslationDisclaimer = value.parseBoolean(oemBuild.showTranslationDisclaimer)
        }

        value = data["enable_tabbed_search"]
        if (value != null) {
            oemBuild.enableTabbedSearch = value.parseBoolean(oemBuild.enableTabbedSearch)
        }

        value = data["enable_search_for_catalog"]
        if (value != null) {
            oemBuild.enableSearchForCatalog = value.parseBoolean(oemBuild.enableSearchForCatalog)
        }

        value = data["is_terms_and_conditions_confirm_required"]
        if (value != null) {
            oemBuild.isTermsAndConditionsConfirmRequired =
                value.parseBoolean(oemBuild.isTermsAndConditionsConfirmRequired)
        }

        value = data["use_black_and_white_logos"]
        if (value != null) {
            oemBuild.useBlackAndWhiteLogos =
                value.parseBoolean(oemBuild.useBlackAndWhiteLogos)
        }

        value = data["use_black_and_white_logos_for_about"]
        if (value != null) {
            oemBuild.useBlackAndWhiteLogosForAbout =
                value.parseBoolean(oemBuild.useBlackAndWhiteLogosForAbout)
        }

        value = data["splash_duration"]
        if (value != null) {
            // The splash duration is an integer that keeps its current value on bad text. The unit
            // is whatever the consumer of splashDuration uses.
            oemBuild.splashDuration = parseInt(oemBuild.splashDuration, value)
        }

        value = data["default_theme"]
        if (value != null) {
            // The theme is stored as a raw integer code, with no enum mapping here.
            oemBuild.defaultTheme = parseInt(oemBuild.defaultTheme, value)
        }

        value = data["show_translation_disclaimer"]
        if (value != null) {
            oemBuild.showTranslationDisclaimer = value.parseBoolean(oemBuild.showTranslationDisclaimer)
        }

        value = data["enable_spoor"]
        if (value != null) {
            oemBuild.enableSpoor = value.parseBoolean(oemBuild.enableSpoor)
        }

        value = data["use_internal_ref_number_as_analytics_user_id"]
        if (value != null) {
            oemBuild.useInternalRefNumberAsAnalyticsUserId = value.parseBoolean(oemBuild.useInternalRefNumberAsAnalyticsUserId)
        }

        value = data["braze_api_key"]
        if (value != null) {
            oemBuild.brazeApiKey = value
        }

        value = data["apps_flyer_api_key"]
        if (value != null) {
            oemBuild.appsFlyerApiKey = value
        }

        value = data["amount_of_lines_for_paywall_article"]
        if (value != null) {
            // The line count falls back to the current value when the text does not parse. There
            // is no range check, so zero or negative numbers pass through.
            oemBuild.amountOfLinesForPaywallArticle = parseInt(oemBuild.amountOfLinesForPaywallArticle, value)
        }

        value = data["marfeel_api_key"]
        if (value != null) {
            oemBuild.marfeelApiKey = value
        }

        value = data["onlineview_url"]
        if (value != null) {
            // The online-view settings live in a nested object that is updated in place, field by
            // field.
            oemBuild.onlineViewParams.onlineViewUrl = value
        }

        value = data["onlineview_button_title"]
        if (value != null) {
            oemBuild.onlineViewParams.onlineViewTitle = value
        }

        value = data["onlineview_location"]
        if (value != null) {
            // Mapping of the location text is left to OnlineViewLocation.fromString.
            oemBuild.onlineViewParams.location = AppConfig.OnlineViewLocation.fromString(value)
        }
    }

}
