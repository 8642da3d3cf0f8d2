package com.evsanor.dravino.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.w_2;

import app.DraviNoApp;
import app.navigation.Router;
import app.layout4.Article;
import app.layout4.Issue;
import app.share2.ShareHelper;
import app.share2.ShareTextAcceptor;
import app.ui3.AnchoredListDialog;
import app.ui3.ContextMenuDialog;
import app.ui3.MenuItemClickListener;
import app.bookmarks.collections.ItemSelectedListener;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import callbacks.ArticleShareCallback;

import java.util.Calendar;

import io.reactivex.Single;

import functions.ObservableDefaults;

import observers.ResultSubscriber;

public final class ArticleMenuClickListener implements AdapterView.OnItemClickListener {
    public final AnchoredListDialog menu;
    public final ArticleText articleText;

    public ArticleMenuClickListener(ArticleText articleText, ContextMenuDialog menu) {
        this.articleText = articleText;
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Positions outside 0 to 2 fall through the switch and do nothing.
        switch (position) {
            case 0:
                copyArticleWithCopyright();
                break;
            case 1:
                int tag = ArticleText.selectionTag;
                int l2 = articleText.getChildCount();

                // Only direct children that are TextViews are enabled here; the title, subtitle,
                // byline and footer views get their own calls below.
                for (int i = 0; i < l2; i++) {
                    View child = articleText.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        articleText.enableSelection(tv);
                    }
                }

                articleText.enableSelection(articleText.titleView);
                articleText.enableSelection(articleText.subtitleView);
                articleText.enableSelection(articleText.bylineView);
                articleText.enableSelection(articleText.footerView);

                // show additional options
                menu.setItems(new String[]{
                        ArticleText.getResourceString(R.string.menu_copy),
                        ArticleText.getResourceString(R.string.btn_share)
                });

                // The list keeps its old adapter until it is replaced, so a fresh adapter is built
                // over menu.items and the dialog width is refitted to the new labels.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(menu.getContext(), android.R.layout.simple_list_item_1, menu.items);
                menu.listView.setAdapter(adapter);
                menu.adjustWidth(adapter);

                MenuItemClickListener menuListener = new MenuItemClickListener(this);
                // This replaces the current listener on the list, so later taps go through
                // ItemSelectedListener to a MenuItemClickListener built around this object instead
                // of reaching onItemClick directly.
                menu.listView.setOnItemClickListener(new ItemSelectedListener(1, menu, menuListener));
                break;
            case 2:
                shareArticle();
                break;
        }
    }

    public final void copyArticleWithCopyright() {
        menu.dismiss();

        StringBuilder builder = new StringBuilder();
        // A blank line separates the article text from the notice that follows.
        builder.append(ArticleText.getPlainText(articleText)).append("\n\n");

        String sentBy = DraviNoApp.getExistingInstance().appContext.getString(R.string.copyright_send_by_article);
        String receipt = DraviNoApp.getExistingInstance().appContext.getString(R.string.copyright_receipt_article);

        String copyright = DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.copyright) +
                DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.copyright_address);
        // The template's $YEAR, $SENT and $RECEIPT placeholders become the current calendar year
        // and the two article-specific strings; a template without one of them is left unchanged
        // by that replace.
        copyright = copyright.replace("$YEAR", "" + Calendar.getInstance().get(Calendar.YEAR))
                .replace("$SENT", sentBy)
                .replace("$RECEIPT", receipt);
        builder.append(copyright);

        String text = builder.toString();
        Context context = DraviNoApp.getExistingInstance().appContext;
        // The assembled text is passed with the copied_to_clipboard string, which is given twice.
        w_2.d(context, context.getString(R.string.copied_to_clipboard), text, context.getString(R.string.copied_to_clipboard));
    }

    public final void shareArticle() {
        menu.dismiss();

        // Without a share listener the call only dismisses the menu.
        if (articleText.shareListener != null) {
            // The plain text is captured now and handed to the ShareTextAcceptor, which receives
            // the Single's result once loadArticle completes.
            String articleBody = ArticleText.getPlainText(articleText);
            // The listener must be an ArticleShareCallback; any other type fails here with a
            // ClassCastException.
            ArticleDetailsView detailsView = ((ArticleShareCallback) articleText.shareListener).target;
            detailsView.menuController.close();
            Activity activity = Router.RouterResolver.findActivity(detailsView.getContext());
            Service service = detailsView.service;
            Article article = detailsView.article;
            Issue issue = article.issueRef;
            Single single = ShareHelper.loadArticle(activity, service, article, issue, null, null);
            ShareTextAcceptor acceptor = new ShareTextAcceptor(activity, article, issue, articleBody);
            ObservableDefaults.ErrorHandler errorHandler = ObservableDefaults.defaultErrorHandler;
            // Subscribing starts the load, and errors go to the shared default handler instead of
            // the acceptor.
            single.subscribe(new ResultSubscriber<>(acceptor, errorHandler));
        }
    }
}
