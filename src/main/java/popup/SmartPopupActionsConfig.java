/*
 * Holds the on/off switches for the tools popup shown over an issue page or article. The
 * constructor derives each action from app configuration and service state, and the static
 * builders then adjust them: forPublisher narrows them with the issue's publisher flags, fromJson
 * narrows them further with a JSON object, and forArticle overwrites most flags for article use.
 * toString renders the switches as a config string.
 */
package popup;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import app.DraviNoApp;
import app.config.AppConfig;
import app.core.ServiceReachability;
import app.download.Issue;
import app.layout4.Article;

public final class SmartPopupActionsConfig {

    public boolean commenting;
    
    public boolean bookmarksEnabled;

    public boolean voteEnabled;
    
    public boolean copyingEnabled;

    public boolean listening;
    
    public boolean generalSharing;

    public boolean pageViewing;

    public boolean textViewing;
    
    public boolean facebookSharing;
    
    public boolean twitterSharing;
    
    public boolean emailSharing;
    
    public boolean instapaperSharing;
    
    public boolean evernoteSharing;
    
    public boolean onenoteSharing;

    public boolean translation;

    public boolean managePost = false;

    /** The menu's actions can be used; off while the issue has no articles to act on. */
    public boolean enabled = true;

    /** The menu is opened for an article rather than for the page. */
    public boolean articleMode = true;

    /** The menu shows its header (the issue's title) and its footer. */
    public boolean showHeader;

    public boolean showFooter;

    /** Ads may be shown inside the menu. */
    public boolean inPageAds = true;

    /** How the tools menu is laid out: a compact bar, a floating popup (both off for the text view's own toolbar). */
    public boolean isCompact;

    public boolean isFloating;

    /** The menu is opened from the article's text view. */
    public boolean fromTextView;

    /** The text view allows its tools to be shown. */
    public boolean canShowTools;

    public SmartPopupActionsConfig(Service service) {
        AppConfig appConfiguration = DraviNoApp.getExistingInstance().getAppConfiguration();
        ServiceReachability reachability = DraviNoApp.getExistingInstance().getServiceReachability();
        // True when restricted, when no service or an offline service is given, or when
        // reachability.hasReachableNotifyService() returns true; the network actions below then
        // start off. Example: unrestricted, online service and that check false give false, so
        // commenting equals features.isCommentsEnabled.
        boolean isApiServiceNotReachable =
            appConfiguration.general.isRestricted || service == null || service.getOffline() || reachability.hasReachableNotifyService();
        AppConfig.FeatureFlags features = appConfiguration.featureFlags;
        voteEnabled = !isApiServiceNotReachable && features.isVoteEnabled;
        AppConfig.ReadingSettings readingSettings = appConfiguration.readingSettings;
        // Copying depends only on the reading setting, not on reachability.
        copyingEnabled = readingSettings.isArticleToolbarCopyEnabled;
        generalSharing = !isApiServiceNotReachable && !features.isHideSharing;
        facebookSharing = !isApiServiceNotReachable;
        twitterSharing = !isApiServiceNotReachable;
        emailSharing = !isApiServiceNotReachable;
        instapaperSharing = !isApiServiceNotReachable;
        evernoteSharing = !isApiServiceNotReachable;
        onenoteSharing = !isApiServiceNotReachable;
        commenting = !isApiServiceNotReachable && features.isCommentsEnabled;
        // service.pressDisplay is read only when the flag is false, which implies service is
        // non-null, so a null service is never dereferenced here.
        bookmarksEnabled = !isApiServiceNotReachable && features.isBookmarksEnabled && service.pressDisplay;
        listening = !isApiServiceNotReachable && readingSettings.isArticleToolbarListenButtonEnabled;
        translation = !isApiServiceNotReachable && features.isTranslateEnabled;
        Log.v("SmartPopupActionsConfig", "Translate enable from features: " + translation);
    }

    public static SmartPopupActionsConfig fromJson(JsonObject actionsConfigObj, Issue paramIssue, Service paramService) {
        SmartPopupActionsConfig localActionsConfig = forPublisher(paramService, paramIssue);
        // Each key must be present, since JsonObject.get returns null for a missing one. A true
        // value switches the action off, and &= means JSON can only remove actions, never add
        // them. Example: emailSharing true from the publisher and JSON emailSharing true gives
        // false.
        localActionsConfig.emailSharing &= !actionsConfigObj.get("emailSharing").getAsBoolean();
        localActionsConfig.translation &= !actionsConfigObj.get("translation").getAsBoolean();
        localActionsConfig.listening &= !actionsConfigObj.get("sound").getAsBoolean();
        localActionsConfig.commenting &= !actionsConfigObj.get("comments").getAsBoolean();
        // The single blogging key turns off Facebook, Twitter and OneNote sharing together.
        localActionsConfig.facebookSharing &= !actionsConfigObj.get("blogging").getAsBoolean();
        localActionsConfig.twitterSharing &= !actionsConfigObj.get("blogging").getAsBoolean();
        localActionsConfig.onenoteSharing &= !actionsConfigObj.get("blogging").getAsBoolean();
        Log.v("SmartPopupActionsConfig", "Translate enable from json: " + localActionsConfig.translation);
        return localActionsConfig;
    }

    public static SmartPopupActionsConfig forPublisher(Service paramService, Issue paramIssue) {
        SmartPopupActionsConfig localActionsConfig = new SmartPopupActionsConfig(paramService);
        // With a null issue, only the constructor's service and app checks apply.
        if (paramIssue != null) {
            localActionsConfig.voteEnabled &= !paramIssue.isVotingDisabled;
            localActionsConfig.copyingEnabled &= !paramIssue.isCopyingDisabled;
            // Listening needs the base setting plus either radio support or audio on the issue.
            localActionsConfig.listening &= paramIssue.isRadioSupported() || paramIssue.hasAudio;
            localActionsConfig.generalSharing &= false | true;
            localActionsConfig.facebookSharing &= !paramIssue.isFacebookDisabled;
            localActionsConfig.twitterSharing &= !paramIssue.isTwitterDisabled;
            localActionsConfig.emailSharing &= !paramIssue.isEmailSharingDisabled;
            localActionsConfig.instapaperSharing &= !paramIssue.isHidden;
            localActionsConfig.evernoteSharing &= !paramIssue.isEvernoteDisabled;
            localActionsConfig.onenoteSharing &= !paramIssue.isOnenoteDisabled;
            localActionsConfig.commenting &= !paramIssue.isSynced;
            localActionsConfig.bookmarksEnabled &= !paramIssue.isSponsoredFlag;
            localActionsConfig.translation &= !paramIssue.isTranslationDisabledByPublisher;
        }
        Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: " + localActionsConfig.translation);
        return localActionsConfig;
    }

    public static SmartPopupActionsConfig forArticle(Service service, Article item) {
        AppConfig featureFlag = DraviNoApp.getExistingInstance().getAppConfiguration();
        SmartPopupActionsConfig localActionsConfig = new SmartPopupActionsConfig(service);
        // Plain assignments replace the constructor's values, so bookmarks follow pressDisplay
        // even when the service is unreachable, and service must be non-null here.
        localActionsConfig.bookmarksEnabled = service.pressDisplay;
        // Listening requires an article with a non-empty pageUrl and the toolbar listen setting;
        // reachability is not consulted.
        localActionsConfig.listening = (item != null) && (!TextUtils.isEmpty(item.pageUrl)) && featureFlag.readingSettings.isArticleToolbarListenButtonEnabled;
        // Voting, per-network sharing and commenting are always off for articles; translation and
        // copying keep the constructor's values.
        localActionsConfig.voteEnabled = false;
        localActionsConfig.generalSharing = !featureFlag.featureFlags.isHideSharing;
        localActionsConfig.facebookSharing = false;
        localActionsConfig.twitterSharing = false;
        localActionsConfig.emailSharing = false;
        localActionsConfig.instapaperSharing = false;
        localActionsConfig.evernoteSharing = false;
        localActionsConfig.onenoteSharing = false;
        localActionsConfig.commenting = false;
        return localActionsConfig;
    }

    @Override
    public final String toString() {
        // vote_disabled is the inverse of voteEnabled (true gives false), and printing and
        // manage_post are written as constant false.
        String str = "TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:" +
                this.bookmarksEnabled +
                "}" +
                ", Comments:{ enablePost:" +
                this.commenting
                + "}}}, restrictions:{ vote_disabled:" +
                (voteEnabled ? false : true) +
                " }, actionsSupported:{ printing:" +
                false +
                ", copying:" +
                this.copyingEnabled +
                ", listening:" +
                this.listening +
                ", generalSharing:" +
                this.generalSharing +
                ", pageViewing:" +
                this.pageViewing +
                ", textViewing:" +
                this.textViewing +
                ", facebookSharing:" +
                this.facebookSharing +
                ", twitterSharing:" +
                this.twitterSharing +
                ", emailSharing:" +
                this.emailSharing +
                ", instapaperSharing:" +
                this.instapaperSharing +
                ", evernoteSharing:" +
                this.evernoteSharing +
                ", commenting:" +
                this.commenting +
                ", onenoteSharing:" +
                this.onenoteSharing +
                ", translation:" +
                this.translation +
                ",  manage_post: " +
                false +
                "  }})";
        return str;
    }
}
