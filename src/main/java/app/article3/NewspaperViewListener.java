/*
 * LayoutListener bound to one NewspaperView and to an article and page captured at creation. It
 * turns layout callbacks into view actions: opening articles, building the issue bundle for
 * onOpenPaymentDialog from the captured article or page, reloading the layout, switching to text
 * view, clearing highlight state on dismiss, and writing article title or page-number changes into
 * every matching Article.
 */
package app.article3;

import android.os.Bundle;
import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.flow.base.FlowFragment;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;

import java.util.Iterator;

import app.article.popup.OpenSource;
import app.layout4.Article;
import app.layout4.IssueLayout;
import app.lambdas.LayoutListener;
import app.navigation.Router;
import app.webviewer.BaseController;

public final class NewspaperViewListener extends LayoutListener {
    public final Article article;
    public final NewspaperView view;
    public final int page;

    public NewspaperViewListener(NewspaperView newspaperView, Article article, int i) {
        this.view = newspaperView;
        this.article = article;
        this.page = i;
    }

    @Override // app.lambdas.LayoutListener
    public final void onArticleOpen(Article article) {
        // Both open callbacks route to openArticle, so they behave identically.
        this.view.openArticle(article);
    }

    @Override // app.lambdas.LayoutListener
    public final void onShowArticleFlow(Article article) {
        this.view.openArticle(article);
    }

    @Override // app.lambdas.LayoutListener
    public final void onOpenPaymentDialog() {
        // The bundle is built from the issue's title, cid, formatted issue date, the flag true and
        // the service name.
        Bundle bundle = Router.Companion.createIssueBundle(this.view.item.getTitle(), this.view.item.getCid(), this.view.item.getIssueDateInfo().format(), true, this.view.item.getServiceName());
        // Exactly one position key is added: the captured article's lead name under
        // issue_article_id when an article exists, otherwise the page under issue_page.
        if (this.article != null) {
            bundle.putString("issue_article_id", this.article.getLeadName());
        } else {
            bundle.putInt("issue_page", this.page);
        }
        this.view.showSystemToolbar(true);
        Publication fromDownloadItem = Publication.fromDownloadItem(this.view.item);
        // The catalog item is opened for a Publication built from the current issue, after the
        // system toolbar is shown and before navigating with the bundle.
        this.view.viewRouter.openCatalogItem(this.view, fromDownloadItem);
        // Request code 3 identifies this radio result.
        this.view.getNavigator().openRadio(this.view.flowRouter, bundle, 3);
    }

    @Override // app.lambdas.LayoutListener
    public final void onRefresh() {
        this.view.preloadLayout();
    }

    @Override // app.lambdas.LayoutListener
    public final void onTextViewRequested(Article article, View view) {
        NewspaperView newspaperView = this.view;
        // The action menu is dismissed before the article is opened through the flow router with
        // OpenSource.TextView and the translation dialog is shown.
        newspaperView.actionMenu.dismiss();
        this.view.flowRouter.openArticle(null, article, null, OpenSource.TextView);
        this.view.flowRouter.showTranslationDialog(article);
        this.view.showSystemToolbar(true);
    }

    @Override // app.lambdas.LayoutListener
    public final void onDismiss() {
        // Pauses the reading timer and turns off the highlight for the captured article.
        this.view.getReadingSession().pauseTimer();
        this.view.renderView.setHighlightCurrentArticle(false, this.article);
        // showToolbars(false) is called only when single-tap zoom is on.
        if (this.view.settings.getSingleTapZoom()) {
            this.view.showToolbars(false);
        }
        // The anchor view is removed from the window and cleared, so a later dismiss skips the
        // removal.
        if (this.view.anchorView != null) {
            this.view.newspaperWindow.removeView(this.view.anchorView);
            this.view.anchorView = null;
        }
    }

    @Override // app.lambdas.LayoutListener
    public final void onArticleTitleChanged(String str, String str2) {
        // Nothing happens without a layout. Every article matching str gets the new title, and the
        // flow list adapter is notified once per match; for example, two matches cause two
        // notifyDataSetChanged calls.
        IssueLayout issueLayout = this.view.item.layoutHolder;
        if (issueLayout != null) {
            Iterator<Article> it = issueLayout.findArticles(str).iterator();
            while (it.hasNext()) {
                it.next().legacyTitle = str2;
                NewspaperView newspaperView = this.view;
                if (newspaperView.flowRouter != null) {
                    BaseController topBaseFragment = newspaperView.flowRouter.getTopBaseFragment();
                    if (topBaseFragment instanceof FlowFragment) {
                        ((FlowFragment) topBaseFragment).getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override // app.lambdas.LayoutListener
    public final void onArticlePageNumberChanged(int i, String str) {
        // This works like the title update but sets pageNumber. It then invalidates the
        // display-box layout and posts a redraw, even when no article matched.
        IssueLayout issueLayout = this.view.item.layoutHolder;
        if (issueLayout != null) {
            Iterator<Article> it = issueLayout.findArticles(str).iterator();
            while (it.hasNext()) {
                it.next().pageNumber = i;
                NewspaperView newspaperView = this.view;
                if (newspaperView.flowRouter != null) {
                    BaseController topBaseFragment = newspaperView.flowRouter.getTopBaseFragment();
                    if (topBaseFragment instanceof FlowFragment) {
                        ((FlowFragment) topBaseFragment).getAdapter().notifyDataSetChanged();
                    }
                }
            }
            BaseRenderView baseRenderView2 = this.view.currentRenderView();
            if (baseRenderView2 != null) {
                baseRenderView2.getDisplayBox().invalidateLayout();
                baseRenderView2.postInvalidate();
            }
        }
    }
}
