package lambdas;

import android.view.View;

import app.cache.core.SearchEvent;
import app.layout4.Article;

/**
 * What an article popup reports back to whoever showed it: its banner and article actions, shares,
 * errors, related-article taps and the search restrictions it loaded. As the popup's SettingsLauncher it also
 * gets the popup's settings entry and its closing.
 */
public abstract class PopupActions extends app.lambdas.SettingsLauncher {

    public abstract void onBannerClick(String action, String iid);

    public abstract void onOpenArticle();

    public abstract void onOpenInReader(Article article);

    public abstract void onArticleShared(Article article);

    public abstract void onArticleOpened(Article article);

    public abstract void onError(int code, String msg);

    public abstract void onRelatedClicked(Article article, View view);

    public abstract void onRestrictionsLoaded(SearchEvent searchEvent);
}
