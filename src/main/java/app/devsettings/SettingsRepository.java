package app.devsettings;

import java.io.File;
import java.util.ArrayList;

public interface SettingsRepository {
    boolean isAudioEnabled();

    boolean isBetaBuild();

    boolean isCloudSyncEnabled();

    void setLanguage(String language);

    int getDefaultStartIndex();

    boolean isDownloadEnabled();

    boolean isFreeAccess();

    boolean isLibraryCatalogEmpty();

    boolean isLoggingEnabled();

    void putString(String key, String value);

    boolean isNightMode();

    /**
     * Takes an option as an int; getAutoCleanupLabel reports the matching text.
     */
    void setAutoCleanup(int option);

    boolean isPremium();

    void setDataAccessWifi(boolean enabled);

    File getSelectedDir();

    boolean isSyncEnabled();

    void setNewArticleView(boolean enabled);

    int getAutoCleanup();

    boolean isUseInternalMemory();

    /**
     * Raw ArrayList; element type is not fixed by this interface, so callers cast.
     */
    ArrayList getStorageDirs();

    void setShowAccordionAuto(boolean enabled);

    boolean isVoiceInputEnabled();

    /**
     * Paired with getSelectedDir, which returns the directory last stored here.
     */
    void setSelectedDir(File file);

    String getAutoCleanupLabel();

    void setShowHighlightFullScreen(boolean enabled);

    void setSingleTapZoomEnabled(boolean enabled);

    void clearCache();

    void clearHotspot();

    void setSmartZoom(boolean enabled);

    boolean isDataAccessWifi();

    void setPostponeSleep(int value);

    void resetOnboarding();

    boolean isNewArticleView();

    String getFeedbackUrl();

    boolean isShowAccordionAuto();

    /**
     * Raw ArrayList, like getStorageDirs; callers decide the element type.
     */
    ArrayList getServerNames();

    boolean isShowHighlightFullScreen();

    String getUserAgent();

    void setUseInternalMemory(boolean enabled);

    int getPostponeSleep();

    /**
     * Unlike resetOnboarding, this variant also reloads after resetting.
     */
    void resetOnboardingAndReload();

    boolean isSingleTapZoomEnabled();

    boolean isSmartZoom();

    boolean isUseLocalTts();

    boolean isDebugEnabled();

    void setStartActivity(int value);

    boolean isTablet();

    int getStartActivity();

    void syncLibrary();

    boolean isAutoDownloadEnabled();

    int getTextSize();

    boolean isHotspotActive();

    boolean isOnboardingShown();

    boolean isTranslationEnabled();

    void toggleDebug();

    boolean isPushEnabled();

    void resetSettings();

    void setUseLocalTts(boolean enabled);

    void setLoggingEnabled(boolean enabled);

    String getVersionName();

    void setTextSize(int value);

    void restartApp();

    void setNightMode(boolean enabled);

    boolean isCommentsEnabled();

    boolean isBookmarksEnabled();

    boolean isTextViewDefault();

    boolean isAnalyticsEnabled();

    boolean isCrashReportingEnabled();

    // Members the settings screens and PreferencesSettings use beyond the ones above.

    ArrayList<String> getFontSizeLabels();

    int getSortOrder();

    int getStartActivityIndex();

    int getTheme();

    String getThemeLabel();

    ArrayList<String> getThemeNames();

    boolean isAdsDisabled();

    boolean isDebugModeAllowed();

    boolean isHighlightFullScreen();

    boolean isIxnoTor();

    boolean isKeepScreenOn();

    boolean isNewsfeedEnabled();

    boolean isNotificationsEnabled();

    boolean isOfflineSyncEnabled();

    boolean isPaidPlanLocked();

    boolean isSearchEnabled();

    boolean isSingleTapZoom();

    boolean isSubscriptionActive();

    boolean isTranslationAvailable();

    boolean isZoomEnabled();

    void markDebugRated();

    void setDebugEnabled(boolean enabled);

    void setPreference(String key, String value);

    void setSubscriptionCountry(String country);

    void setSyncEnabled(boolean enabled);

    void setTheme(int theme);

    void toggleScreenLock();

    /** Stores the debug mode (the developer options' server switch and commands). */
    void setDebugModeEnabled(boolean enabled);

    /** Whether the "clean up data" entry is offered. */
    boolean isDataManagementAvailable();

    /** Clears app data: 0 = the cache, 1 = the cache and the downloaded issues, 2 = all data. */
    void clearApplicationData(int option);

    /** Whether the reader may choose the theme. */
    boolean isThemeSelectionAvailable();

    boolean isHotspotSectionEnabled();

    boolean isInformationSectionEnabled();

    boolean isPublishersSectionEnabled();

    boolean isSmartZoomAvailable();

    boolean isSmartFlowAvailable();

    boolean isTtsAvailable();

    boolean isFullScreenEnabled();

    void setFullScreenEnabled(boolean enabled);

    boolean isFullScreenHighlightAvailable();

    boolean isHotspotSupported();

    /** Whether the back-issue clean-up row shows. */
    boolean shouldShowHotspot();

    /** The word the formatted tips title is completed with. */
    String getTipsTitleArgument();

    /** The build gives reading rights as time-limited licences (LTC). */
    boolean isLTC();

    /** A reader is signed in with an account. */
    boolean isLoggedIn();

    /** The current account reads on a trial. */
    boolean isTrial();

    /** The current account's trial ends within the configured minimum of trial days. */
    boolean isTrialNearEnd();

    /** Stores the back-issue retention picked in the clean-up dialog: row 0 is "never", row n the n-th choice of days. */
    void setCleanupRetentionDays(int option);

    /** The reader has picked a storage folder of their own (else issues go to the default folder). */
    boolean isCustomStorage();
}
