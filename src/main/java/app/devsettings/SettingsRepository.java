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
}
