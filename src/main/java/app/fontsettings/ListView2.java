package app.fontsettings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.DraviNoApp;
import app.navigation.Router;
import app.social.GiftCampaign;

import app.layout4.Article;
import app.layout4.Tag;
import app.social.Comment;
import app.social.IssueFilter;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

/**
 * Callbacks a feed list screen receives for article actions and state changes.
 */
public interface ListView2 {

    void onOpen(Article article);

    void onOpenSection(Article article, Comment comment);

    void showNewspaperInfo(NewspaperInfo meta);

    void onViewAction(IssueFilter filter, View actionView);

    void onSelect(Article article);

    void showHomeFeed(HomeFeedSection homeFeed);

    void onDownload(Article article);

    /**
     * True while content is loading.
     */
    void setLoading(boolean loading);

    void showMessage(String message, Article article);

    void refresh();

    void onDelete(Article article);

    void dismiss();

    void showMenu(Article article, View anchor);

    /**
     * The comments of an article: its details screen (onOpen shows them).
     */
    default void openComments(Article article) {
        onOpen(article);
    }

    /**
     * A comment written under an article: sent as onOpenSection sends it.
     */
    default void onWriteComment(Article article, Comment comment) {
        onOpenSection(article, comment);
    }

    /**
     * Stories like this one: the flow onDownload pushes.
     */
    default void openSimilarStories(Article article) {
        onDownload(article);
    }

    /**
     * A tapped tag opens its feed, as the tag panels' listeners do.
     */
    default void onSearch(Tag tag) {
        showHomeFeed(new HomeFeedSection(tag));
    }

    /**
     * Sign-in asked for by a card (a device account cannot claim a gift): the sign-in dialog over
     * this screen's parent router fragment.
     */
    default void requestSignIn() {
        Router.Companion.openSignIn(DraviNoApp.getExistingInstance().getRouter(), screenContext(this));
    }

    /** The context a screen's router is found from: a fragment's activity, a view's context, else none. */
    static Context screenContext(ListView2 screen) {
        return screen instanceof Fragment ? ((Fragment) screen).getActivity()
                : screen instanceof View ? ((View) screen).getContext() : null;
    }

    /**
     * Opens the pages a feed card starts.
     */
    interface StartHandler {
        /** A gift card's campaign page (GiftedIssueCampaignFragment reads the campaign id as "id"). */
        void openGift(GiftCampaign gift);
    }

    /**
     * The gift campaign page, opened by the app's router over this screen's parent router
     * fragment (a fragment screen finds it through its activity, a view through its context).
     */
    default StartHandler getStartHandler() {
        return gift -> {
            Bundle args = new Bundle();
            args.putString("id", gift.campaignId);
            DraviNoApp.getExistingInstance().getRouter().openGiftPage(
                    Router.RouterResolver.findParentRouterFragment(screenContext(this)), args);
        };
    }
}
