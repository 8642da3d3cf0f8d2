/*
 * Reloads the article view's content each time the observed value changes. The value must be a
 * TextStyler.EmptyStub, because the cast throws otherwise; only the change signal is acted on.
 */
package app.article.popup;


import androidx.lifecycle.Observer;

import app.reading.layout.TextStyler;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleRefreshObserver implements Observer {
    public final ArticleDetailsView view;

    public ArticleRefreshObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        TextStyler.EmptyStub articleRefreshEvent = (TextStyler.EmptyStub) obj;
        this.view.reloadContent();
    }
}
